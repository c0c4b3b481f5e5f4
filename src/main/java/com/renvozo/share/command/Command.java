/*
 * Turns a command uri into a configured Command object and defines what every command provides: a
 * name and an execute step. create picks a factory by scheme prefix, and the mtcommand factory
 * maps the path name to one of three subclasses. The factory then attaches the activity, fills
 * params from the query string and stores the raw uri, so execute can rely on all three. An empty
 * uri, an unknown scheme or an unknown name gives null.
 */
package com.renvozo.share.command;

import android.app.Activity;
import android.text.TextUtils;

import com.renvozo.library.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 表示处理Command的抽象
 * 
 */
public abstract class Command {
    
    /**
     * 参数列表
     */
    protected HashMap<String, String> params = new HashMap<String, String>();
    
    private Activity activity;
    
    private String uri;

    /**
     * 获取Command的名称
     */
    public abstract String getName();

    /**
     * 执行Command任务的抽象方法
     */
    public abstract boolean execute();

    /**
     * 初始化时必须实现此参数
     */
    private void setActivity(final Activity activity) {
        this.activity = activity;
    }

    /**
     * 根据链接创建对应的Command，不支持时返回null
     */
    public static Command create(final Activity activity, final String uri) {
        Command command = null;
        if (!TextUtils.isEmpty(uri)) {
            if (uri.startsWith("meituxiuxiu://")) {
                command = createMeituxiuxiuCommand(activity, uri);
            }
            if (uri.startsWith("mtcommand://")) {
                command = createMtCommand(activity, uri);
            }
        }
        return command;
    }

    /**
     * 判断是否为是一个需要调用Command的链接
     */
    public static boolean isCommandUri(final String uri) {
        // Uses the same two prefixes as create, so a link can be tested without building a
        // command; a true result does not promise that create returns a non-null command, since
        // unknown names still give null.
        return !TextUtils.isEmpty(uri)
                && (uri.startsWith("meituxiuxiu://") || uri.startsWith("mtcommand://"));
    }

    @SuppressWarnings("unused")
    private static Command createMeituxiuxiuCommand(final Activity activity, final String uri) {
        // 目前没有支持的meituxiuxiu命令
        Command command = null;

        if(uri.lastIndexOf("meituxiuxiu://") >= 0) {
            // 获取后缀
            int end = uri.lastIndexOf("?");
            if(end == -1) {
                end = uri.length();
            }
            final String path = uri.substring("meituxiuxiu://".length(), end);
        }

        if(command != null) {
            command.setActivity(activity);
            command.parseParams(uri);
            command.setUri(uri);
        }
        return command;
    }

    /**
     * Reads everything after the first "?" as &-separated key=value pairs and URL-decodes each
     * value as UTF-8 into params. With no "?", indexOf gives -1 and the whole uri is scanned.
     * Pairs without "=" are skipped, a later duplicate key overwrites an earlier one, and for
     * "a=b=c" only "b" is kept. Example: "?type=weixin&content=hi%20you" gives type to weixin and
     * content to "hi you".
     */
    private HashMap<String, String> parseParams(String uri) {
        final String params = uri.substring(uri.indexOf("?") + 1);
        final String[] pairs = params.split("&");
        if (pairs != null) {
            for (final String pair : pairs) {
                final String[] kv = pair.split("=");
                if (kv != null && kv.length >= 2) {
                    try {
                        this.params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                    }
                    catch (final UnsupportedEncodingException e) {
                        Logger.debug(e);
                    }
                }
            }
        }
        return this.params;
    }

    private static Command createMtCommand(final Activity activity, final String uri) {
        Command command = null;

        if (uri.lastIndexOf("mtcommand://") >= 0) {
            int end = uri.lastIndexOf("?");
            if(end == -1) {
                end = uri.length();
            }
            final String name = uri.substring("mtcommand://".length(), end);
            
            if (!TextUtils.isEmpty(name)) {
                if (name.equals("share")) {
                    try {
                        // newInstance needs the public no-argument constructor; any failure is
                        // logged and leaves command null.
                        command = ShareCommand.class.newInstance();
                    }
                    catch (final Exception e) {
                        Logger.error(e);
                    }
                }
                else if(name.equals("close")) {
                    try {
                        command = CloseCommand.class.newInstance();
                    }
                    catch (final Exception e) {
                        Logger.error(e);
                    }
                }
                else if(name.equals("result")) {
                    try {
                        command = ShareResultCommand.class.newInstance();
                    }
                    catch (final Exception e) {
                        Logger.error(e);
                    }
                }
            }
        }
        // Setup order matters: parseParams fills this instance's own map, and execute later reads
        // the activity, params and uri.
        if (command != null) {
            command.setActivity(activity);
            command.parseParams(uri);
            command.setUri(uri);
        }

        return command;
    }

    public Activity getActivity() {
        return activity;
    }

    private void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
