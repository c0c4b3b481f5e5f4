/*
 * Holder for one album's fields; toString joins name, albumId, size, description, createTime and
 * url with commas, printing null fields as "null".
 */
package com.renvozo.libmtsns.Renren.ui;

public class AlbumInfo {

    public String name;
    public String description;
    public long   createTime;
    public long   size;
    public String albumId;
    public String url;

    @Override
    public String toString() {
        String s = "";
        s += name + ", ";
        s += albumId + ", ";
        s += size + ", ";
        s += description + ", ";
        s += createTime + ",";
        s += url;
        return s;
    }
}
