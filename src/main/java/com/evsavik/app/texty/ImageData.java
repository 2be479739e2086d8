/*
 * Holds one image entry: fixed image, name, message and id, plus mutable like and share counts and
 * a deleted marker. toString yields the id alone.
 */
package com.evsavik.app.texty;

public class ImageData {
    final String name;
    final String msg;
    final String image;
    final String id;
    int likes,shares;
    String isdeleted;

    // to hold the image
    ImageData(String image, String name, String msg,String id,int likes,int shares,String isdeleted){
        this.image=image;
        this.msg=msg;
        this.name=name;
        this.id=id;
        this.likes=likes;
        this.shares=shares;
        this.isdeleted=isdeleted;
    }

    @Override
    public String toString() {
        return this.id;
    }
}
