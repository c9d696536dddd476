/*
 * Declares the callbacks through which a layout description is handed to a builder. There is one
 * setter for style extras, and build methods that each receive a named element with its rectangle
 * and, for some, extra strings, numbers or lists of names.
 */
package app.photo.collage.maker.pic.editor.puzzle.layout.builder;

import android.graphics.Rect;

import app.photo.collage.maker.pic.editor.puzzle.view.ImageStyleConfig;
import app.photo.collage.maker.pic.editor.puzzle.view.LayoutAttributes;

import java.util.List;

public abstract interface LayoutBuilder
{
  public abstract void setPuzzleExtras(ImageStyleConfig styleConfig);
  
  public abstract void buildStickerImageLayout(String name, Rect rect, String value);
  
  /**
   * Rectangles are passed as mutable android Rect objects. PuzzleLayoutBuilder rewrites their
   * fields in place, so a caller should not expect them unchanged afterwards.
   */
  public abstract void buildLayout(String name, Rect rect, LayoutAttributes attributes);
  
  public abstract void buildVerticalControl(String name, Rect rect);
  
  public abstract void buildHorizontalControl(String name, Rect rect);
  
  public abstract void buildHorizontalBinding(String name, List<String> firstNames, List<String> secondNames);
  
  public abstract void buildVerticalBinding(String name, List<String> firstNames, List<String> secondNames);
  
  public abstract void buildTiltControl(String name, Rect rect, String value);
  
  public abstract void buildPublicLine(String name, Rect rect, boolean flag, float firstValue, float secondValue);
  
  public abstract void buildPrivateLine(String name, Rect rect);
}
