/*
 * Loads app settings from XML into static fields that the rest of the app reads through static
 * getters. The first call to getInstance reads AppConfigHolder.instance, and the holder's one-time
 * class setup runs the constructor. The constructor parses the bundled asset appconfig.xml and
 * then, if it exists, a test file on external storage, so values in the test file overwrite those
 * from the asset. getInstance then reads the package's version code and name, and keeps doing so
 * on each call until loadVersionInfo sets the initialized flag.
 */
package com.renvozo.gxdjm.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Xml;

import com.renvozo.gxdjm.GxdjmApplication;
import com.renvozo.library.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 配置文件读取类,线程安全的单例
 * 
 */
public class AppConfig {
	/**
	 * Filled by loadVersionInfo; stays 0, and appVersionName stays null, if the package lookup
	 * fails.
	 */
	private static int appVersionCode = 0;
	private static String appVersionName =null;
    /**
     * 分发渠道号
     */
    public static String channelId = "setup";
    /**
     * Set at the end of loadVersionInfo even when the package lookup fails, so later getInstance
     * calls skip the lookup.
     */
    private static boolean initialized=false;
    /**
     * 调测版标识
     */
    private static boolean testMode = false;

    /**
     * 测试版标识
     */
    private static boolean isBeta = false;
    
    /**
     * 推送时间间隔
     */
    private static int pushTimeDistance = 0;
    
    /**
     * 鼓励好评的对话框时间间隔
     */
    private static int showPraiseDialogTimeDistance = 0;

    /**
     * 接口地址
     */
    private static String apiUrl = "https://id.api.example/v2";
    /**
     * 单例
     * 
     * @return 实例
     */
    public static AppConfig getInstance() {
    	if(!initialized){
    		
    		// Reading AppConfigHolder.instance for the first time sets up the holder class and so
    		// runs the constructor, which parses both config files before the version lookup here.
    		AppConfigHolder.instance.loadVersionInfo(GxdjmApplication.getContext());
    	}
        return AppConfigHolder.instance;
    }

    /**
     * 配置文件读取逻辑
     * 
     * @param parser 解析器
     */
    private void parseConfig(final XmlPullParser parser) {
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Only start tags are acted on. The key is the value of the tag's first
                    // attribute, whatever that attribute is called, and the setting is the tag's
                    // text; for example a tag whose first attribute is push_time_distance and
                    // whose text is 30 sets pushTimeDistance to 30.
                    if (parser.getAttributeCount() > 0) {
                        String attrValue = parser.getAttributeValue(0);
                        if ("is_beta".equals(attrValue)) {
                        	String next = parser.nextText();
                            try {
                                // parseBoolean gives true only for "true" in any letter case; any
                                // other text sets isBeta to false.
                                isBeta = Boolean.parseBoolean(next);
                            } catch (Exception e) {
                                Logger.debug("isBeta: " + next);
                            }
                        }else if ("channel_id".equals(attrValue)) {
                        	 // The text replaces the default "setup" as it stands, even when it is
                        	 // empty.
                        	 channelId = parser.nextText();
                        }else if ("push_time_distance".equals(attrValue)) {
                        	String next = parser.nextText();
                            try {
                                // Non-numeric text is logged and pushTimeDistance keeps its
                                // earlier value, such as the asset's value when the test file's
                                // entry is bad.
                                pushTimeDistance = Integer.parseInt(next);
                            } catch (Exception e) {
                                Logger.debug("push_time_distance: " + next);
                            }     
                        }else if("show_praise_dialog_time_distance".equals(attrValue)){
                        	String next = parser.nextText();
                            try {
                            	showPraiseDialogTimeDistance = Integer.parseInt(next);
                            } catch (Exception e) {
                                Logger.debug("showPraiseDialogTimeDistance: " + next);
                            } 
                            
                        }
                    }
                    break;
                default:
                    break;
                }
                // After nextText the parser sits on the element's end tag, so this call moves on
                // past that element.
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any parse error ends the walk; settings read before the failure are kept.
            Logger.debug(e);
        }
    }

    /**
     * 检测是否是调测版
     * 
     * @return 调测版标识
     */
    public static boolean isTestMode() {
        return testMode;
    }

    
    /**
     * 推送功能更新时间间隔
     * @return 间隔时间
     */
    public static int getPushTimeDistance(){
    	return pushTimeDistance ;
    }
    
  
    
    
    /**
     * 构造函数
     */
    AppConfig() {
        init();
    }

    /**
     * 初始化配置
     */
    private void init() {
        // Order matters: the test file is parsed second so its values replace the asset's for the
        // same keys.
        loadAssetConfig();
        loadTestConfig();
    }

    /**
     * 加载测试配制
     */
    private void loadTestConfig() {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        File file = new File(Environment.getExternalStorageDirectory() + "/ConfigForTest_gxdjm.xml");
        if (file.exists()) {
            // Test mode depends only on the file existing and is set before parsing, so it stays
            // on even if the file cannot be read.
            testMode = true;
            try {
                fis = new FileInputStream(file);
                bis = new BufferedInputStream(fis, 80960);
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(bis, "UTF-8");
                parseConfig(parser);
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                // The raw stream and its buffered wrapper are each closed in their own try, so a
                // failure closing one does not skip the other.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        Logger.debug(e);
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        Logger.debug(e);
                    }
                }
            }
        }
    }

    /**
     * 加载asset下的配置
     */
    private void loadAssetConfig() {
        InputStream inputStream = null;
        BufferedInputStream bis = null;
        try {
            // The asset is opened through the application context, so GxdjmApplication must have
            // its context available before the first getInstance call.
            inputStream = GxdjmApplication.getContext().getAssets().open("appconfig.xml");
            bis = new BufferedInputStream(inputStream, 80960);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(bis, "UTF-8");
            parseConfig(parser);
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.debug(e);
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    Logger.debug(e);
                }
            }
        }
    }
	/**
	 * 加载应用程序版本信息（versionCode、versionName）
	 * 
	 * @param context
	 */
	public void loadVersionInfo(Context context) {
		PackageManager manager = context.getPackageManager();
		try {
			// Flag 0 asks for no extra package details; only versionCode and versionName are read.
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			appVersionCode = info.versionCode;
			appVersionName = new String(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Set after the try, so a failed lookup still marks version info as loaded.
		initialized=true;
	}
}
