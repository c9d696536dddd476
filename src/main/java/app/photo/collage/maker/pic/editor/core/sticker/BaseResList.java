/*
 * Base for lists of sticker items served through ResProvider, with factory helpers that build
 * items either from asset file paths or from resource IDs. Subclasses must fill resList before
 * getCount or a name lookup is used.
 */
package app.photo.collage.maker.pic.editor.core.sticker;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;

import java.util.List;

public abstract class BaseResList<T extends StickerItem> implements ResProvider {

    /**
     * Package-visible so subclasses assign it directly; it stays null until one does.
     */
    List<T> resList;

    private final Context context;

    BaseResList(Context context) {
        this.context = context;
    }

    @Override
    public boolean isRes(String file_name) {
        return false;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    //这个函数要返回的是一个StickerItem类型的数据。
    @Override
    public T getRes(int position) {
       // Returns null only when the list is empty; otherwise position must lie between 0 and size
       // minus one.
       if(resList!=null && resList.size()>0){
       return resList.get(position);
       }else{
          return null;
       }
    }

    @Override
    public T getRes(String file_name) {
        T res = null;
           // Exact-name match by linear scan; with duplicate names the earliest item is returned.
           for(int i=0; i<resList.size(); i++){
               res = resList.get(i);
               if(res.getName().compareTo(file_name) == 0){
                   return res;
               }
           }
        return null;
    }

    public List<T> getResList() {
        return resList;
    }

    StickerItem createRes(String name, String imageFileName, String iconFileName) {
        // Shortcut for an asset-based item that does not repeat.
        return createRes(name,false,imageFileName,iconFileName);
    }

    //初始化了一个StickerItem对象res给他加进参数返回res;
    //这个是资源文件形式
    StickerItem createRes(String name, boolean isrepare, String imageFileName, String iconFileName){
        StickerItem res = new StickerItem();
        res.setName(name);
        res.setContext(getContext());
        res.setRepeat(isrepare);
        res.setImageType(ResItem.LocationType.ASSERT);
        res.setIconType(ResItem.LocationType.ASSERT);
        res.setImageFileName(imageFileName);
        res.setIconFileName(iconFileName);
        return res;
    }

    StickerItem createRes(String name, int imageID , int iconID) {
        StickerItem res = new StickerItem();
        res.setName(name);
        res.setContext(getContext());
        // Items built here are located by resource ID rather than by asset file name.
        res.setImageType(ResItem.LocationType.RES);
        res.setIconType(ResItem.LocationType.RES);
        res.setImageID(imageID);
        res.setIconID(iconID);
        return res;
    }
}
