package com.renvozo.libmtsns.Renren.ui;

public class AlbumInfo {

    public String owner;
    public String description;
    public long   createTime;
    public long   size;
    public String name;
    public String url;

    @Override
    public String toString() {
        String s = "";
        s += owner + ", ";
        s += name + ", ";
        s += size + ", ";
        s += description + ", ";
        s += createTime + ",";
        s += url;
        return s;
    }
}
