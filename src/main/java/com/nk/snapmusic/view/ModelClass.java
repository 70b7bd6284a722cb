package com.nk.snapmusic.view;

/**
 * One listed audio file: its display name and its absolute path.
 */
public class ModelClass {

    private String str_name;

    private String str_path;

    public ModelClass(String str_name, String str_path) {
        this.str_name = str_name;
        this.str_path = str_path;
    }

    public String getStr_name() {
        return str_name;
    }

    public String getStr_path() {
        return str_path;
    }
}
