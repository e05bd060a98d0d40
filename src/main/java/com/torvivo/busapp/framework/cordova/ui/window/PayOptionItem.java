package com.torvivo.busapp.framework.cordova.ui.window;

/**
 * One row of the pay chooser: the id sent back when it is tapped, its name, its icon's drawable
 * name and whether it is marked as selected (0 = not).
 */
public class PayOptionItem {
    private String id;
    private String name;
    private String imgres;
    private int selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgres() {
        return imgres;
    }

    public void setImgres(String imgres) {
        this.imgres = imgres;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
