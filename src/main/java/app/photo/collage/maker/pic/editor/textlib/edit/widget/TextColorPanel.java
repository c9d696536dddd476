/*
 * Builds the text-styling panel that recolors an EditableTextView. Palette swatch lists, color
 * galleries and texture galleries set the text fill and the background behind it, and two seek
 * bars set their alpha. The target view comes in through setColorListener, and iniData must follow
 * it: iniData reads the view's TextDrawer indices to place the pointers and seek bars, and only
 * then attaches the handlers through iniListener. Both fills share one index scheme stored in
 * TextDrawer: below ColorPalette.length is a palette color, at or above it is a texture offset by
 * that length, and -1 means no background. Shared fields such as bgColorPoint, backgroundAlpha and
 * colorSwitchFlag let the background toggle rebuild the last choice.
 */
package app.photo.collage.maker.pic.editor.textlib.edit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.adapter.CommonViewHolder;
import app.photo.collage.maker.pic.editor.adapter.ColorListAdapter;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.resource.manager.TextDrawer;
import app.photo.collage.maker.pic.editor.resource.manager.BgTextureManager;
import app.photo.collage.maker.pic.editor.core.resource.ImageResItem;
import app.photo.collage.maker.pic.editor.resource.manager.EditableTextView;
import app.photo.collage.maker.pic.editor.resource.manager.StretchDrawables;
import app.photo.collage.maker.pic.editor.color.ColorPalette;
import app.photo.collage.maker.pic.editor.color.ColorChangeListener;
import app.photo.collage.maker.pic.editor.resource.color.ColorGalleryView;
import app.photo.collage.maker.pic.editor.callback.AdjustSeekBar;
import app.photo.collage.maker.pic.editor.R;

import java.util.Arrays;
import java.util.List;

public class TextColorPanel extends FrameLayout {
 /**
  * Static captions read only once, by iniView, while the panel is built. They must be set before
  * construction to appear, and later changes do not reach the TextViews.
  */
 public static String text_backround_color;
 public static String text_text_color;
 private Context mContext;

 private ColorGalleryView textColor;
 private ColorGalleryView bgColor;
 private AdjustSeekBar textSeekBar;
 private SeekBar bgSeekBar;
 private ImageView bgButton;
 private EditableTextView textFixedView;

 private TextureGalleryView textTexture;
 private TextureGalleryView bgTexture;

 /**
  * Background alpha in 0..255. It is kept while the background is off so the toggle button can
  * reapply it. bgSeekBar shows 255 minus this value, so 128 maps to progress 127.
  */
 private int backgroundAlpha = 128;

 /**
  * Set to false when iniData finds a texture background. The bgTexture handler then applies
  * changes from its first callback instead of skipping two.
  */
 private boolean bgChangeColor = true;
 //背景索引：小于 ColorPalette.length 为颜色，否则为纹理
 private int bgColorPoint = 33;
 /**
  * True while a background is applied to the text view. bgSeekBar pushes alpha only while this is
  * set, and bgButton uses it to choose between removing and restoring the background.
  */
 private boolean colorSwitchFlag = false;
 /**
  * Makes onSizeChanged lay out the galleries on the first size change only.
  */
 private boolean isCreated = false;
 /**
  * Text alpha in 0..255. Each text color change calls setTextColor and then setTextAlpha with this
  * value, so the chosen transparency survives a color switch.
  */
 private int textAlpha = 255;

 /**
  * Set to false when iniData finds a texture text fill. The textTexture handler then stops
  * skipping its first two callbacks.
  */
 private boolean textChangeColor = true;

 public TextColorPanel(Context context) {
  super(context);
  mContext = context;
  iniView();
 }

 public TextColorPanel(Context context, AttributeSet attrs) {
  super(context, attrs);
  mContext = context;
  iniView();
 }

 /**
  * Inflates the layout into this panel and wires the swatch lists. Unlike the galleries, the
  * swatch click handlers are attached here and dereference textFixedView, so setColorListener must
  * run before any swatch is tapped.
  */
 private void iniView() {
  LayoutInflater lif = (LayoutInflater)
          getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  lif.inflate(R.layout.activity_edit_color_view, this, true);

  textColor = findViewById(R.id.text_color_gallery);
  bgColor   = findViewById(R.id.bg_color_gallery);
  textColor.setFocusable(true);
  textColor.setPointerColor(getResources().getColor(
          R.color.edit_color_text_color));
  bgColor.setFocusable(true);
  bgColor.setPointerColor(getResources().getColor(
          R.color.edit_color_text_color));
  textSeekBar = findViewById(R.id.text_alpha);
  bgSeekBar   = findViewById(R.id.bg_alpha);
  bgButton    = findViewById(R.id.btn_bg_color);

  textTexture = findViewById(R.id.text_texture_gallery);
  textTexture.setAdapter(new ShadowGalleryAdapter(getContext()));
  textTexture.setPointerColor(getResources().getColor(
          R.color.edit_color_text_color));
  bgTexture = findViewById(R.id.bg_texture_gallery);

  bgTexture.setAdapter(new BackgroundTextureAdapter(getContext()));
  bgTexture.setPointerColor(getResources().getColor(R.color.edit_color_text_color));

  TextView testcolor = findViewById(R.id.testcolor);
  testcolor.setText(text_text_color);
  TextView back = findViewById(R.id.backtext);
  back.setText(text_backround_color);



  // Both swatch lists are single-row horizontal grids over the same palette strings. The first
  // list drives the text color and the second drives the background.
  RecyclerView root_recycle_textcolor = findViewById(R.id.recycler_view_textcolor);
  RecyclerView root_recycle_textcolor2 = findViewById(R.id.recycler_view_textcolor2);
  root_recycle_textcolor2.setLayoutManager(new GridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false));

  List<String> stringB   = Arrays.asList(ColorPalette.colorStrings);

  root_recycle_textcolor.setLayoutManager(new GridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false));
  root_recycle_textcolor.setAdapter(new ColorListAdapter(mContext, stringB) {
   @Override
   public void onBind(CommonViewHolder holder, final int position) {
    TextView tv_text_item = holder.getTextView(R.id.tv_text_item);
    GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(GradientDrawable.RECTANGLE);
    drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    // Rounds the swatch corners. Color.parseColor throws IllegalArgumentException if a palette
    // string is not a valid hex color.
    drawable.setCornerRadius(100f);
    int color_item = Color.parseColor("#"+stringB.get(position));
    drawable.setColor(color_item);
    ((TextView) holder.getView(R.id.tv_text_item)).setBackground(drawable);
    final ImageView iv_xz_itemLine = holder.getImageView(R.id.iv_xz_itemLine);
    // Only the swatch whose position equals positionOneNum shows the selection line. The starting
    // value of -1 highlights none.
    if (positionOneNum == position) {
     iv_xz_itemLine.setVisibility(View.VISIBLE);
    } else {
     iv_xz_itemLine.setVisibility(View.GONE);
    }
    holder.getView(R.id.tv_text_item).setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View v) {
      // Records the choice, then notifyDataSetChanged rebinds every item so the line moves to the
      // new swatch. The list position is saved as the paint color index, matching the color half
      // of the index scheme.
      positionOneNum = position;

      textFixedView.setTextColor(Color.parseColor("#"+stringB.get(position)));
      textFixedView.setTextAlpha(textAlpha);
      TextDrawer textDrawer = textFixedView.getTextDrawer();

      if (textDrawer != null) {
       textDrawer.setPaintColorIndex(position);
      }
      notifyDataSetChanged();
     }
    });

   }
   @Override
   public int getLayoutId(int viewType) {
    return R.layout.recy_textcolor_two_layout;
   }
  });

  root_recycle_textcolor2.setAdapter(new ColorListAdapter(mContext,stringB ) {

   @Override
   public void onBind(CommonViewHolder holder, final int position) {

    GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(GradientDrawable.RECTANGLE);
    drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    drawable.setCornerRadius(100f);
    int color_item = Color.parseColor("#"+stringB.get(position));
    drawable.setColor(color_item);
    ((TextView) holder.getView(R.id.tv_text_item)).setBackground(drawable);
    final ImageView iv_xz_itemLine = holder.getImageView(R.id.iv_xz_itemLine);
    if (positionTwoNum == position) {
     iv_xz_itemLine.setVisibility(View.VISIBLE);
    } else {
     iv_xz_itemLine.setVisibility(View.GONE);
    }
    holder.getView(R.id.tv_text_item).setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View v) {
      positionTwoNum = position;
      // Clears the old background, draws a flat color, and marks the background as on so that
      // bgButton and bgSeekBar act on it.
      textFixedView.cleanBgImage();
      // The same Rect(-15, -10, 15, 10) is passed at every StretchDrawable site in this class, so
      // a change to it belongs at all of them.
      textFixedView.setBgImage(new StretchDrawables.StretchDrawable(textFixedView.getTextDrawer(), new ColorDrawable(Color.parseColor("#"+stringB.get(position))), new Rect(-15, -10, 15, 10)), null, null, null, null);
      textFixedView.setBgAlpha(backgroundAlpha);

      TextDrawer textDrawer = textFixedView.getTextDrawer();
      if (textDrawer != null) {
       textDrawer.setBgColorIndex(position);
      }
      textFixedView.invalidate();
      colorSwitchFlag = true;
      if (!bgButton.isSelected()) {
       bgButton.setSelected(true);
      }
      // The list position is reused as bgColorPoint and goes through the same branch as bgButton.
      // A position below ColorPalette.length takes that palette color, and any higher one would be
      // read as texture index position minus that length.
      bgColorPoint = position;
      if (bgColorPoint < ColorPalette.length) {
       textFixedView.setBgImage(new StretchDrawables.StretchDrawable(textFixedView.getTextDrawer(),
               new ColorDrawable(ColorPalette.getColor(bgColorPoint)),
               new Rect(-15, -10, 15, 10)), null, null, null, null);
      }
      else {
       ImageResItem resource = (ImageResItem) BgTextureManager.
               getInstance(getContext()).getRes(bgColorPoint - ColorPalette.length);
       textFixedView.getTextDrawer().setBgColorIndex(bgColorPoint);
       BitmapDrawable drawable = new BitmapDrawable(getResources(),
               resource.getLocalImageBitmap());
       drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
       textFixedView.setBgImage(new StretchDrawables.StretchDrawable(textFixedView.getTextDrawer(),
               drawable,
               new Rect(-15, -10, 15, 10)), null, null, null, null);
      }
      // Alpha is reapplied after the final image replacement, then every item is rebound to move
      // the selection line.
      textFixedView.setBgAlpha(backgroundAlpha);
      notifyDataSetChanged();

     }
    });

   }
   @Override
   public int getLayoutId(int viewType) {
    return R.layout.recy_textcolor_two_layout;
   }
  });

 }

 @Override
 protected void onSizeChanged(int w, int h, int oldw, int oldh) {
  super.onSizeChanged(w, h, oldw, oldh);
  if (isCreated) {
   return;
  }
  isCreated = true;
  // The dimension is converted to dp and back to pixels for the params. The dp height also sets
  // the item size: item_h is view_hInt / 5 * 4 in integer math, so 52 dp gives 10 * 4 = 40, not
  // 41.
  float view_h = getResources().getDimension(R.dimen.basic_color_gallery_h);
  int view_hInt = DisplayUtils.px2dip(getContext(), view_h);


  LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, DisplayUtils.
          dip2px(getContext(), view_hInt), 48.0f);
  textColor.setLayoutParams(lp);
  bgColor.setLayoutParams(lp);
  int item_h = view_hInt / 5 * 4;
  textColor.setGalleryItemSize(20, item_h, 0, true);
  bgColor.setGalleryItemSize(20, item_h, 0, true);
  // Texture rows get a fixed 40 dp height, with the same width and weight as the color rows.
  int view_TextureH = DisplayUtils.dip2px(getContext(), 40.0f);
  LinearLayout.LayoutParams textureLp = new LinearLayout.LayoutParams(w, view_TextureH, 48.0f);
  textTexture.setLayoutParams(textureLp);
  textTexture.setGalleryItemSize(30, 30, 0, true);
  bgTexture.setLayoutParams(textureLp);
  bgTexture.setGalleryItemSize(30, 30, 0, true);
 }

 /**
  * Stores the text view that every handler writes to. It must be set before iniData and before any
  * swatch tap, because the handlers use it without a null check.
  */
 public void setColorListener(EditableTextView textFixedView) {
  this.textFixedView = textFixedView;
 }
 /**
  * Selected positions in the text and background swatch lists; -1 means none is highlighted.
  */
 private int positionOneNum = -1;
 private int positionTwoNum = -1;
 /**
  * Returns early if the view or its TextDrawer is missing, and no handlers are attached in that
  * case. Otherwise it reads both stored indices and points the matching gallery at each one. It
  * shows only that gallery's pointer and turns the stored alpha into seek bar progress: alpha 200
  * gives progress 55.
  */
 public void iniData() {
  if (textFixedView == null || textFixedView.getTextDrawer() == null) {
   return;
  }
  int textColorIndex = textFixedView.getTextDrawer().getPaintColorIndex();
  // A negative text index matches neither branch, so the text galleries and textAlpha stay as they
  // were.
  if (textColorIndex >= 0 && textColorIndex < ColorPalette.length) { //颜色填充
   textChangeColor = true;
   textTexture.setPointTo(6);
   textColor.setPointTo(textColorIndex);
   textColor.setPointerVisibility(View.VISIBLE);
   textTexture.setPointerVisibility(View.INVISIBLE);
   textColor.invalidate();
   textAlpha = textFixedView.getTextDrawer().getTextAlpha();
   textSeekBar.setProgress(255 - textAlpha);
   textTexture.invalidate();

  } else if (textColorIndex >= ColorPalette.length) { //纹理填充
   textChangeColor = false;
   textColor.setPointTo(33);
   // A texture index is stored offset by ColorPalette.length, so the gallery position is the index
   // minus that length.
   textTexture.setPointTo(textColorIndex - ColorPalette.length);
   textAlpha = textFixedView.getTextDrawer().getTextAlpha();
   textSeekBar.setProgress(255 - textAlpha);
   textTexture.setPointerVisibility(View.VISIBLE);
   textColor.setPointerVisibility(View.INVISIBLE);
   textTexture.invalidate();
   textColor.invalidate();

  }
  
  int bgColorIndex = textFixedView.getTextDrawer().getBgColorIndex();
  if (bgColorIndex >= 0 && bgColorIndex < ColorPalette.length) { //颜色填充
   bgChangeColor = true;
   bgColorPoint = bgColorIndex;
   bgTexture.setPointTo(5);
   bgColor.setPointTo(bgColorPoint);
   backgroundAlpha = textFixedView.getTextDrawer().getBgAlpha();
   bgSeekBar.setProgress(255 - backgroundAlpha);
   bgColor.setPointerVisibility(View.VISIBLE);
   bgTexture.setPointerVisibility(View.INVISIBLE);

  } else if (bgColorIndex >= ColorPalette.length) { //纹理填充
   bgChangeColor = false;
   bgColorPoint = bgColorIndex;
   bgColor.setPointTo(33);
   bgTexture.setPointTo(bgColorPoint - ColorPalette.length);
   backgroundAlpha = textFixedView.getTextDrawer().getBgAlpha();
   bgSeekBar.setProgress(255 - backgroundAlpha);
   bgColor.setPointerVisibility(View.INVISIBLE);
   bgTexture.setPointerVisibility(View.VISIBLE);

  } else {
   bgColor.setPointTo(33);
   bgTexture.setPointTo(5);
   bgColor.setPointerVisibility(View.INVISIBLE);
   bgTexture.setPointerVisibility(View.INVISIBLE);

  }
  // Each call to iniData registers new handler objects, which resets their callback counters.
  iniListener();
 }

 /**
  * Attaches handlers for the galleries, seek bars and toggle button. Each one writes to
  * textFixedView and to the shared fields, so later handlers see the latest choice.
  */
 private void iniListener() {
  textColor.setListener(new ColorChangeListener() {
   private boolean iniFlag = true;
   @Override
   public void onColorChanged(int newColor) {
    if (iniFlag) {
     // A color is applied only if it equals a palette entry, and the first matching entry sets the
     // stored index. Any other color is ignored.
     for (int index = 0; index < ColorPalette.length; ++index) {
      if (newColor == ColorPalette.getColor(index)) {
       textColor.setPointerVisibility(View.VISIBLE);
       textTexture.setPointerVisibility(View.INVISIBLE);
       textFixedView.setTextColor(newColor);
       textFixedView.setTextAlpha(textAlpha);
       TextDrawer textDrawer = textFixedView.getTextDrawer();
       if (textDrawer != null) {
        textDrawer.setPaintColorIndex(index);
       }
       break;
      }
     }
    }
    else {
     iniFlag = true;
    }
   }
  });

  bgColor.setListener(new ColorChangeListener() {
   // The first callback is dropped by the index check, and the second only sets iniFlag.
   // Background colors are applied from the third call on.
   private boolean iniFlag = false;
   private int index = 0;

   @Override
   public void onColorChanged(int newColor) {
    ++index;
    if (index >= 2) {
     if (iniFlag) {
      for (int index2 = 0; index2 < ColorPalette.length; ++index2) {
       if (newColor == ColorPalette.getColor(index2)) {
        bgColor.setPointerVisibility(View.VISIBLE);
        bgTexture.setPointerVisibility(View.INVISIBLE);
        textFixedView.cleanBgImage();
        textFixedView.setBgImage(new StretchDrawables.StretchDrawable(textFixedView.getTextDrawer(), new ColorDrawable(newColor), new Rect(-15, -10, 15, 10)), null, null, null, null);
        textFixedView.setBgAlpha(backgroundAlpha);
        TextDrawer textDrawer = textFixedView.getTextDrawer();
        if (textDrawer != null) {
         textDrawer.setBgColorIndex(index2);
        }
        textFixedView.invalidate();
        colorSwitchFlag = true;
        if (!bgButton.isSelected()) {
         bgButton.setSelected(true);
        }
        bgColorPoint = index2;
        break;
       }
      }
     }
     else {
      iniFlag = true;
     }
    }
   }
  });

  textSeekBar.setOnSeekBarChangeListener(new AdjustSeekBar.OnSeekBarChangeListener() {

   @Override
   public void onProgress(int progress) {
    // Progress is inverted into alpha: progress 0 gives fully opaque 255, and progress 255 gives
    // fully transparent 0.
    int a = 255 - progress;
    textFixedView.setTextAlpha(a);
    textAlpha = a;
    textFixedView.invalidate();
   }

   @Override
   public void onFinished(int progress) {

   }
  });

  bgSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {

   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {

   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // The alpha is always stored but is pushed to the view only while the background is on. When
    // the background is off, the value waits until bgButton or a new selection applies it.
    backgroundAlpha = 255 - progress;
    if (colorSwitchFlag) {
     textFixedView.setBgAlpha(backgroundAlpha);
     textFixedView.invalidate();
    }
   }
  });

  bgButton.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // Turning the background off clears the image and stores -1 as the background index, which
    // iniData reads as no background. bgColorPoint is kept, so the next tap restores the same
    // color or texture.
    if (colorSwitchFlag) {
     bgButton.setSelected(false);
     textFixedView.cleanBgImage();
     textFixedView.invalidate();
     colorSwitchFlag = false;
     textFixedView.getTextDrawer().setBgColorIndex(-1);
    } else {
     textFixedView.cleanBgImage();
     if (bgColorPoint < ColorPalette.length) {
      textFixedView.setBgImage(new StretchDrawables.StretchDrawable(textFixedView.getTextDrawer(),
              new ColorDrawable(ColorPalette.getColor(bgColorPoint)),
              new Rect(-15, -10, 15, 10)), null, null, null, null);
     } else {
      // Texture branch: the resource is fetched at bgColorPoint minus ColorPalette.length, so a
      // point of length + 3 loads texture 3, tiled in both directions.
      ImageResItem resource = (ImageResItem) BgTextureManager.
              getInstance(getContext()).getRes(bgColorPoint - ColorPalette.length);
      textFixedView.getTextDrawer().setBgColorIndex(bgColorPoint);
      BitmapDrawable drawable = new BitmapDrawable(getResources(),
              resource.getLocalImageBitmap());
      drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
      textFixedView.setBgImage(new StretchDrawables.StretchDrawable(textFixedView.getTextDrawer(),
              drawable,
              new Rect(-15, -10, 15, 10)), null, null, null, null);
     }
     textFixedView.setBgAlpha(backgroundAlpha);
     textFixedView.invalidate();
     bgButton.setSelected(true);
     colorSwitchFlag = true;
     // The color branch does not reset the stored index, so if the background was switched off
     // earlier it is still -1 here; the color pointer is then shown again and the index restored.
     if (textFixedView.getTextDrawer().getBgColorIndex() == -1) {
      bgColor.setPointerVisibility(View.VISIBLE);

     }
     textFixedView.getTextDrawer().setBgColorIndex(bgColorPoint);
    }

   }
  });

  textTexture.setOnChangedListener(new TextureGalleryView.OnChangedListener() {
   // Counts callbacks to skip. While the text uses a color fill, the first two changes are dropped
   // and only later ones apply a texture; with a texture fill, none are dropped.
   int index = 0;

   @Override
   public void onChanged(ImageResItem resource, int position) {
    if (textChangeColor) {
     if (index < 2) {
      ++index;
      return;
     }
    }
    textTexture.setPointerVisibility(View.VISIBLE);
    textColor.setPointerVisibility(View.INVISIBLE);
    textFixedView.setShaderBitmap(resource.getLocalImageBitmap());
    TextDrawer textDrawer = textFixedView.getTextDrawer();
    if (textDrawer != null) {
     // Stores the texture as ColorPalette.length + position, so position 2 becomes length + 2,
     // which iniData maps back to gallery position 2.
     textDrawer.setPaintColorIndex(ColorPalette.length + position);
    }

   }
  });

  bgTexture.setOnChangedListener(new TextureGalleryView.OnChangedListener() {
   int index = 0;

   @Override
   public void onChanged(ImageResItem resource, int position) {
    if (bgChangeColor) {
     // Same skip rule as the text texture handler: two callbacks are dropped while the background
     // uses a color fill.
     int i = index;
     if (i < 2) {
      ++index;
      return;
     }
    }
    // Updating bgColorPoint here lets bgButton restore this texture after the background is
    // toggled off.
    bgColorPoint = position + ColorPalette.length;
    bgTexture.setPointerVisibility(View.VISIBLE);
    bgColor.setPointerVisibility(View.INVISIBLE);
    textFixedView.cleanBgImage();
    BitmapDrawable drawable = new BitmapDrawable(getResources(),
            resource.getLocalImageBitmap());
    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    textFixedView.setBgImage(new StretchDrawables.StretchDrawable(textFixedView.getTextDrawer(),
            drawable,
            new Rect(-15, -10, 15, 10)), null, null, null, null);
    textFixedView.setBgAlpha(backgroundAlpha);
    textFixedView.invalidate();
    textFixedView.getTextDrawer().setBgColorIndex(bgColorPoint);
    colorSwitchFlag = true;
    if (!bgButton.isSelected()) {
     bgButton.setSelected(true);
    }

   }
  });
 }
}
