/*
 * Decodes image files into reduced Bitmaps and turns them upright from their EXIF orientation.
 * decodeBitmapByArea reads the bounds, derives a sample size through computeSampleSize and
 * calculateInSampleSize, and decodes. It then passes any orientation other than 1 to rotateBitmap,
 * which recycles the unrotated decode. extractThumbnail derives its sample from the
 * image-to-target ratio, caps the decoded area, scales to the target and retries at half the
 * target after an OutOfMemoryError.
 */
package com.renvozo.library.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

public class BitmapUtil {
	
    /**
     * 计算采样值：不大于8时取2的幂，否则取8的倍数
     */
	public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels){
		int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
		// Rounds the raw value up to a power of two when it is at most 8, or to a multiple of 8
		// above that. Example: 5 climbs 1, 2, 4, 8 and returns 8; 12 gives (12 + 7) / 8 * 8 = 16.
		if (initialSize <= 8){
            int roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
            return roundedSize;
		} else {
			return (initialSize + 7) / 8 * 8;
		}
	}

    /**
     * 主要是读取jpeg中的rotation标签
     */
    public static int readExifOrientation(String path) {
        // 1 is the normal orientation and is also returned when the file can't be read or has no
        // orientation tag. A missing tag makes getAttribute return null, and
        // Integer.parseInt(null) throws NumberFormatException; 0, undefined, is mapped to 1 as
        // well.
        int orientation = 1;

        try {
            ExifInterface exifInterface = new ExifInterface(path);

            orientation = Integer.parseInt(exifInterface
                    .getAttribute(ExifInterface.TAG_ORIENTATION));
            if (orientation == 0) {
                orientation = 1;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            // 没有方向标签时按正常方向处理
        }

        return orientation;
    }

    /**
     * 旋转图片使之成为正常方向<br/>
     * 这个方法旋转可能是镜像翻转
     *
     * @param recycle         是否回收
     * @return 方向为正常时返回null
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int exifOrientation, boolean recycle) {
        // Because normal orientation returns null rather than the input, callers must keep their
        // own reference; decodeBitmapWithSample only calls this for orientations other than 1.
        if (exifOrientation == ExifInterface.ORIENTATION_NORMAL) {
            return null;
        }

        Matrix matrix = new Matrix();

        //1        2       3      4         5            6           7          8

        //888888  888888      88  88      8888888888  88                  88  8888888888
        //88          88      88  88      88  88      88  88          88  88      88  88
        //8888      8888    8888  8888    88          8888888888  8888888888          88
        //88          88      88  88
        //88          88  888888  888888

        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.preScale(-1, 1);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.preRotate(180);
                break;

            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.preScale(1, -1);
                break;

            case ExifInterface.ORIENTATION_TRANSPOSE:
                // Pre-concatenated steps act on points in reverse call order, so here the rotation
                // applies before the flip. Swapping the two lines gives the TRANSVERSE matrix.
                matrix.preScale(-1, 1);
                matrix.preRotate(90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.preRotate(90);
                break;

            case ExifInterface.ORIENTATION_TRANSVERSE:
                // Here the flip applies before the rotation.
                matrix.preRotate(90);
                matrix.preScale(-1, 1);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.preRotate(270);
                break;

            default:
                break;
        }

        Bitmap oldBitmap = bitmap;
        // createBitmap may return the source itself for a full-size immutable copy, which is why
        // recycling below checks that the two are distinct objects.
        if (matrix.isIdentity()) {
            // 未旋转
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), null, false);
        } else {
            // 需要旋转
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        if (recycle && bitmap != oldBitmap) {
            oldBitmap.recycle();
        }

        return bitmap;
    }
    
    /**
	 * 根据提取的面积，创建符合要求的Bitmap
     *
	 * @param filePath 路径
	 * @param extractWidth 需要提取的宽
	 * @param extractHeight 需要提取的高度
	 * @return 对应的Bitmap
	 */
	public static Bitmap decodeBitmapByArea(String filePath, int extractWidth, int extractHeight){
		// -1 disables both the side-length bound and the fixed sample, so only the area limits the
		// decode. Example: 800 by 600 allows 480000 pixels; a 4000x3000 file gives
		// ceil(sqrt(12000000 / 480000)) = 5, rounded up to 8, decoding 500x375 before rotation.
		return decodeBitmapWithSample(filePath, -1, extractWidth*extractHeight, -1);
	}
	
	
    /**
     * 根据采样和指定范围及方法.创建符合要求的Bitmap
     * @param filePath 文件路径
     * @param minSideLength 最短边
     * @param maxNumOfPixels 最大面积
     * @param inSampleSize 采样值，小于等于0则根据范围计算，否则直接使用该值
     */
	private static Bitmap decodeBitmapWithSample(String filePath,
                                                 int minSideLength, int maxNumOfPixels, int inSampleSize){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds-only pass fills outWidth and outHeight without allocating pixels.
		// inJustDecodeBounds is cleared before the real decode, which would otherwise again return
		// no pixels.
		BitmapFactory.decodeFile(filePath, options);
		if (inSampleSize > 0) {
			options.inSampleSize = inSampleSize;
		} else {
			options.inSampleSize = calculateInSampleSize(options,
					minSideLength, maxNumOfPixels);
		}
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e ) {
            return bmp;
        }
        
        int orientation = readExifOrientation(filePath);
        if (orientation != 1) {
            bmp = rotateBitmap(bmp, orientation, true);
        }
		
		return bmp;
	}
	
	/**
     * 从图像文件创建缩略图
     *
	 * @param filename 图像文件名
     * @param width 缩略图宽
     * @param height 缩略图高
     * @param force 是否不足时拉伸
	 * @return Bitmap
	 */
	public static Bitmap extractThumbnail(String filename, int width, int height,boolean force){
        // 最大面积
        final int MAX_RAW_AREA = 1440 * 1920;
        // 判空
        if (TextUtils.isEmpty(filename))
            return null;
        // 返回结果
        Bitmap result = null;
        // 定义图像选项
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 定义最终Bitmap
        Bitmap bitmap = null;
		try {
		    // 只解析边框
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filename, options);
	        if (!(options.outHeight > 0 && options.outWidth > 0))
	            return null;

	        int w = options.outWidth;
	        int h = options.outHeight;
	        double beY = h * 1.0 / height;
	        double beX = w * 1.0 / width;
	        int candidate = 0;
	        // force takes the larger ratio, giving a larger sample and a smaller decode; otherwise
	        // the smaller ratio is used, truncated by the int cast. Example: 4000x3000 to 400x400
	        // gives beX 10 and beY 7.5, so 10 with force and 7 without.
	        if (force) {
	            candidate = (int) (beY < beX ? beX : beY);
	        } else {
	            candidate = (int) (beY > beX ? beX : beY);
	        }
            options.inSampleSize = candidate;
	        // Ratios below 2, such as an image smaller than the target, truncate to 0 or 1 and are
	        // clamped to 1, meaning no sampling.
	        if (options.inSampleSize <= 1)
	            options.inSampleSize = 1;

            // 限制解码面积
	        while (options.outHeight * options.outWidth / options.inSampleSize > MAX_RAW_AREA) {
	            // Steps up while outHeight times outWidth divided by the sample exceeds 1440 *
	            // 1920 = 2764800. Example: 6000x4000 starting at 2 climbs until 24000000 / 9 =
	            // 2666666 fits, ending at 9.
	            options.inSampleSize++;
	        }
	        Log.d("BitmapUtil", "extractThumbNail: extract beX = " + beX + ", beY = " + beY + ",inSampleSize = " + options.inSampleSize);
	        // 解析内容！！！
            options.inJustDecodeBounds = false;
	        bitmap = BitmapFactory.decodeFile(filename, options);
	        if (bitmap == null) {
	            Log.e("BitmapUtil", "bitmap decode failed");
	            return null ;
	        }

            // 按需调整
	        if (force) {
	            // With force, the side with the larger ratio keeps its requested size and the
	            // other follows the image's aspect ratio; without force, the bitmap is stretched
	            // to exactly width by height. Example: 4000x3000 to 400x400 gives beX 10 > beY
	            // 7.5, so height becomes 3000 / 10 = 300 and the result is 400x300.
	            if (beX > beY) {
	                height = (int) (h / beX);
	            } else {
	                width = (int) (w / beY);
	            }
	        }

            // 缩放到合适大小
	        result = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // 判定是否需要去掉内存中的bitmap
	        if (result != null && result != bitmap) {
	            bitmap.recycle();
	            return result;
	        }
	        return bitmap;
	    } catch (OutOfMemoryError e) {
	        Log.e("BitmapUtil", "decode bitmap failed: " + e.getMessage());
            //缩小一半再解析
	        if (bitmap != null) {
	            bitmap.recycle();
	        }
	        // Repeats the whole decode with the target halved on each OutOfMemoryError, e.g.
	        // 400x400 then 200x200; a side that force already reduced is halved from its reduced
	        // value.
	        return extractThumbnail(filename, width / 2, height / 2, force);
        }
    }
    
    /**
     * 检测Bitmap是否可用
     * @param bitmap bitmap
     * @return true 可用
     */
    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }
    
    /**
     * 计算设定范围内的采样值
     * @param minSideLength 为-1 则不按边长计算
     * @param maxNumOfPixels 为-1 则不按面积计算
     */
    private static int computeSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {

        // lowerBound is the smallest sample that keeps the decoded area within maxNumOfPixels.
        // upperBound is the largest sample that keeps both sides at least minSideLength, or 128
        // when that is -1.
        double w = options.outWidth;
        double h = options.outHeight;
        //根据最小面积设定采样率
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
                .ceil(Math.sqrt(w * h / maxNumOfPixels));
        //根据边长设定采样率
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        //小于下界说明已无法在符合最小面积的情况下再压缩
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        // 都为-1 不需要采样
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            //指定面积了
            return lowerBound;
        } else {
            //指定了边长
            return upperBound;
        }
    }

    /**
     * 释放bitmap
     * @param bitmap
     */
	public static void recycleBitmap(Bitmap bitmap){
		// Null and already recycled bitmaps are skipped, so a repeated call does nothing.
		if(BitmapUtil.isBitmapValid(bitmap)){
			bitmap.recycle();
		}
	}


}
