/*
 * Builds, once per process, two lists of CropItem: seven ratio presets and three shape masks, each
 * pointing at drawable resources and, for two shapes, an SVG asset path. getInstance creates the
 * instance on first use with the application context and later returns it whatever Context is
 * passed. getcroplist hands out the stored lists themselves, so all adapters share them, and
 * getCount and getRes(int) cover only the ratio list.
 */
package app.photo.collage.maker.pic.editor.crop;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.R;

import java.util.ArrayList;

/**
 * Singleton that holds the crop ratio items and the crop shapes.
 */
public class CropResManager implements ResourceSource {
    private ArrayList<CropItem> resList = new ArrayList<>();
    private ArrayList<CropItem> resListshape = new ArrayList<>();
    private static CropResManager itemManager;
    private CropResManager(Context context) {
        initcroplist(context);
    }

    public static CropResManager getInstance(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        if (null == itemManager) {
            itemManager = new CropResManager(context.getApplicationContext());
        }
        return itemManager;
    }

    public  ArrayList<CropItem> getcroplist(boolean shape){
        if(shape){
            return resListshape;
        }
        return resList;
    }
    private void initcroplist(Context context){
        // Each ratio item stores its ratio in x and y, for example 16 and 9 for the 16:9 entry,
        // while the free entry uses 0 and 0; the first number is the width CropAdapter scales for
        // the strip.
        resList.add(initAssetsItem(context,36,"C1",R.drawable.pic_collage_crop1,R.drawable.pic_collage_crop1,context.getResources().getString(R.string.crop_free),0,0));
        resList.add(initAssetsItem(context,44,"C2",R.drawable.pic_collage_crop2,R.drawable.pic_collage_crop2,"1:1",1,1));
        resList.add(initAssetsItem(context,36,"C4",R.drawable.pic_collage_crop4,R.drawable.pic_collage_crop4,"2:3",2,3));
        resList.add(initAssetsItem(context,40,"C5",R.drawable.pic_collage_crop5,R.drawable.pic_collage_crop5,"3:4",3,4));
        resList.add(initAssetsItem(context,54,"C6",R.drawable.pic_collage_crop6,R.drawable.pic_collage_crop6,"4:3",4,3));
        resList.add(initAssetsItem(context,44,"C3",R.drawable.pic_collage_crop3,R.drawable.pic_collage_crop3,"4:5",4,5));
        resList.add(initAssetsItem(context,54,"C7",R.drawable.pic_collage_crop7,R.drawable.pic_collage_crop7,"16:9",16,9));
        // Shape items set croptype 1 with no path for the circle and 2 with an SVG asset path for
        // the heart and star; their x and y pairs are 1:1, 10:9 and 21:20.
        resListshape.add(initAssetsItem(context,44,"S1",R.drawable.pic_collage_shape_circle,"",1,1,1,null));
        resListshape.add(initAssetsItem(context,44,"S2",R.drawable.pic_collage_shape_heart,"",10,9,2,"collage/mask/heart.svg"));
        resListshape.add(initAssetsItem(context,44,"S3",R.drawable.pic_collage_shape_star,"",21,20,2,"collage/mask/star.svg"));
    }

    /**
     * Shape overload: leaves imgsrcsel unset, and CropAdapter reads only imgsrc in shape mode.
     */
    private CropItem initAssetsItem(Context context,int width,String name, int imgsrc, String showText,int x,int y,int croptype, String path){
        CropItem item = new CropItem();
        item.setContext(context);
        item.setName(name);
        item.setShowText(showText);
        item.setIconType(ResItem.LocationType.ASSERT);
        item.setX(x);
        item.setY(y);
        item.setWidth(width);
        item.setImgsrc(imgsrc);
        item.setCroptype(croptype);
        item.setPath(path);
        return item;
    }

    private CropItem initAssetsItem(Context context,int width,String name, int imgsrc, int imgsrcsel, String showText,int x,int y){
        CropItem item = new CropItem();
        item.setContext(context);
        item.setName(name);
        item.setImgsrc(imgsrc);
        item.setImgsrcsel(imgsrcsel);
        item.setShowText(showText);
        item.setIconType(ResItem.LocationType.ASSERT);
        item.setX(x);
        item.setY(y);
        item.setWidth(width);
        return item;
    }
    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public ResItem getRes(int category_id) {
        return resList.get(category_id);
    }

    @Override
    public ResItem getRes(String name) {
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }
}
