/*
 * Builds one shared, fixed list of named color items the first time it is requested, and serves
 * items by position or by name. The list holds white and black first, then B_1 through B_24 in
 * order. Because the instance is static, the context from the first call is kept for as long as
 * the class stays loaded, and the contexts passed to later calls are ignored.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.content.Context;
import android.graphics.Color;

import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;

import java.util.ArrayList;
import java.util.List;

public class ColorResourceManager implements ResourceSource {
   /**
    * Created on the first getSingletManager call and returned by every call after that.
    */
   private static ColorResourceManager instance;
   List<ColorResItem> resList = new ArrayList<>();
   private Context context;

   /**
    * The context argument matters only on the first call, when the instance is created.
    */
   public static ColorResourceManager getSingletManager(Context context) {
      if (instance == null) {
         instance = new ColorResourceManager(context);
      }

      return instance;
   }

   private ColorResourceManager(Context context) {
      this.context = context;
      // Insertion order is the index order: getRes(0) is white (-1), getRes(1) is black
      // (-16777216, opaque 0xFF000000) and getRes(2) is B_1.
      this.resList.add(this.initAssetItem("B_25", -1));
      this.resList.add(this.initAssetItem("B_26", -16777216));
      this.resList.add(this.initAssetItem("B_1", Color.parseColor("#ff3e81")));
      this.resList.add(this.initAssetItem("B_2", Color.parseColor("#ff0033")));
      this.resList.add(this.initAssetItem("B_3", Color.parseColor("#ff768c")));
      this.resList.add(this.initAssetItem("B_4", Color.parseColor("#ffa640")));
      this.resList.add(this.initAssetItem("B_5", Color.parseColor("#ff5423")));
      this.resList.add(this.initAssetItem("B_6", Color.parseColor("#ff7830")));
      this.resList.add(this.initAssetItem("B_7", Color.parseColor("#fff391")));
      this.resList.add(this.initAssetItem("B_8", Color.parseColor("#fffd42")));
      this.resList.add(this.initAssetItem("B_9", Color.parseColor("#e4fe40")));
      this.resList.add(this.initAssetItem("B_10", Color.parseColor("#efec20")));
      this.resList.add(this.initAssetItem("B_11", Color.parseColor("#4eff84")));
      this.resList.add(this.initAssetItem("B_12", Color.parseColor("#4eb90e")));
      this.resList.add(this.initAssetItem("B_13", Color.parseColor("#8feb57")));
      this.resList.add(this.initAssetItem("B_14", Color.parseColor("#b8fbff")));
      this.resList.add(this.initAssetItem("B_15", Color.parseColor("#00fef8")));
      this.resList.add(this.initAssetItem("B_16", Color.parseColor("#00b6c0")));
      this.resList.add(this.initAssetItem("B_17", Color.parseColor("#76b4fb")));
      this.resList.add(this.initAssetItem("B_18", Color.parseColor("#0067f9")));
      this.resList.add(this.initAssetItem("B_19", Color.parseColor("#4967b2")));
      this.resList.add(this.initAssetItem("B_20", Color.parseColor("#4285f4")));
      this.resList.add(this.initAssetItem("B_21", Color.parseColor("#ff92d5")));
      this.resList.add(this.initAssetItem("B_22", Color.parseColor("#ce00f6")));
      this.resList.add(this.initAssetItem("B_23", Color.parseColor("#ff10af")));
      this.resList.add(this.initAssetItem("B_24", Color.parseColor("#d0d0d0")));
   }

   /**
    * Each item receives the manager's context, its name and an ARGB color int.
    */
   protected ColorResItem initAssetItem(String name, int color) {
      ColorResItem item = new ColorResItem();
      item.setContext(this.context);
      item.setName(name);
      item.setColor(color);
      return item;
   }

   @Override
   public int getCount() {
      return this.resList.size();
   }

   @Override
   public ColorResItem getRes(int index) {
      // Any index outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
      return this.resList.get(index);
   }

   @Override
   public ResItem getRes(String name) {
      // Linear scan for an exact name match; it returns the first match or null when no name
      // matches.
      for(int i = 0; i < this.resList.size(); ++i) {
         ResItem item = this.resList.get(i);
         if (item.getName().compareTo(name) == 0) {
            return item;
         }
      }

      return null;
   }

   @Override
   public boolean isRes(String name) {
      // Returns false for every name, including names that are in the list.
      return false;
   }
}
