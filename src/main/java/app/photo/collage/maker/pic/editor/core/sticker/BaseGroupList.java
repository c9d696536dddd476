/*
 * Holds a list of resource groups and serves them by index or by name under the ResProvider
 * contract. The constructor fills the list from initGroups, so a subclass must be able to return
 * its groups before its own fields are initialized.
 */
package app.photo.collage.maker.pic.editor.core.sticker;

import android.content.Context;

import app.photo.collage.maker.pic.editor.sticker.group.ResGroup;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseGroupList<T extends ResGroup> implements ResProvider {
    private List<T> resList;
    private final Context context;

    BaseGroupList(Context context) {
        this.context = context;
        // A copy-on-write list lets readers iterate while the list changes without a
        // ConcurrentModificationException.
        resList = new CopyOnWriteArrayList<>();
        resList.addAll(initGroups());
    }

    public Context getContext() {
        return context;
    }
    @Override
    public boolean isRes(String file_name) {
        return false;
    }
    @Override
    public int getCount() {
        return resList.size();
    }
    @Override
    public ResGroup getRes(int position) {
        if(resList!=null && resList.size()>0){
            return resList.get(position);
        }else{
            return null;
        }
    }

    @Override
    public ResGroup getRes(String file_name) {
        // Linear scan where the first group whose name matches exactly wins, and null comes back
        // when none does.
        ResGroup res = null;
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

    protected abstract Collection<? extends T> initGroups();

}
