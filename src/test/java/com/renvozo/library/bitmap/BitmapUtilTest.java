/*
 * Checks that BitmapUtil.extractThumbnail, with true as its last argument, fits a 400x300 PNG from
 * the cache dir into 100x100 without changing its aspect ratio.
 */
package com.renvozo.library.bitmap;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {

	@Test
	public void forcedThumbnailKeepsTheAspectRatio() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
		Bitmap thumbnail = BitmapUtil.extractThumbnail(file.getPath(), 100, 100, true);
		assertEquals(100, thumbnail.getWidth());
		// 400x300 scaled by 100/400 = 0.25 gives 100x75.
		assertEquals(75, thumbnail.getHeight());
	}
}
