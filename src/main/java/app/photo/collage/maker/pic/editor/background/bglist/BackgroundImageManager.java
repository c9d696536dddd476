/*
 * Builds a catalogue of background items for the editor and serves them by position, by background
 * type and position, or by name. The private constructor fills one master list in a fixed order: a
 * blur entry, two home entries, then the items that setlist generates for each type. It then
 * copies every item into the list for its background type. getInstance creates one shared instance
 * on its first call, so every later lookup reads the lists built then. The initAssetItem overloads
 * create the items, set their asset locations and, for online types, set the online flag.
 */
package app.photo.collage.maker.pic.editor.background.bglist;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.square.background.ImageBgItem;
import app.photo.collage.maker.pic.editor.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements ResourceSource through getCount(), getRes(int) and getRes(String), all of which read
 * the master list. The overloads that take a BackgroundType read the per-type lists instead.
 */
public class BackgroundImageManager implements ResourceSource {

    /**
     * Master list in insertion order. getCount() and both getRes(int) and getRes(String) read it,
     * and the per-type lists below hold the same item objects, not copies made here.
     */
    private List<ResItem> resList;
    private List<ImageBgItem> halloweenList;
    private List<ImageBgItem> homeList;
    private List<ResItem> rippleList;
    private List<ResItem> colorList;
    private List<ImageBgItem> autumnList;
    private List<ResItem> gradientList;
    private List<ResItem> imageList;
    private List<ResItem> loveredList;
    private List<ResItem> lovegreenList;
    private List<ResItem> emojiList;
    private List<ResItem> triangleList;
    /**
     * Holds items of type TOY; the list name and the enum constant differ.
     */
    private List<ResItem> kimoList;
    private List<ResItem> cartoonList;
    private List<ResItem> valentineList;
    private List<ImageBgItem> dessertList;
    private List<ImageBgItem> makeupList;
    private List<ResItem> valentine2List;
    private List<ResItem> mouthList;
    private List<ImageBgItem> yellowList;
    private List<ImageBgItem> goldenList;
    private List<ImageBgItem> golden2List;
    private List<ImageBgItem> xmasList;
    private List<ImageBgItem> lightList;
    private List<ImageBgItem> colorfulList;
    private List<ImageBgItem> yellow2List;
    private List<ImageBgItem> scrubList;
    private List<ImageBgItem> darkList;
    private List<ImageBgItem> autumn2List;
    private List<ImageBgItem> lineList;
    /**
     * Context captured by the first getInstance call; every item created here is given it.
     */
    private Context context;
    /**
     * Shared instance that getInstance creates lazily; it stays null until the first call.
     */
    private static BackgroundImageManager bgImageManager;

    /**
     * All per-type lists must exist before the sorting loop below runs, because that loop adds to
     * them directly.
     */
    private BackgroundImageManager(Context context) {
        this.resList = new ArrayList();
        this.rippleList = new ArrayList();
        this.halloweenList = new ArrayList();
        this.colorList = new ArrayList();
        this.autumnList = new ArrayList();
        this.gradientList = new ArrayList();
        this.loveredList = new ArrayList();
        this.lovegreenList = new ArrayList();
        this.triangleList = new ArrayList();
        this.emojiList = new ArrayList();
        this.kimoList = new ArrayList();
        this.cartoonList = new ArrayList();
        this.valentineList = new ArrayList();
        this.imageList = new ArrayList();
        this.mouthList = new ArrayList();
        this.yellowList = new ArrayList();
        this.golden2List = new ArrayList();
        this.goldenList = new ArrayList();
        this.xmasList = new ArrayList();
        this.homeList = new ArrayList();
        this.makeupList = new ArrayList();
        this.dessertList = new ArrayList();
        this.valentine2List = new ArrayList();
        this.lightList =new ArrayList();
        this.scrubList =new ArrayList();
        this.darkList =new ArrayList();
        this.colorfulList =new ArrayList();
        this.yellow2List =new ArrayList();
        this.lineList =new ArrayList();
        this.autumn2List =new ArrayList();
        this.context = context;
        // This entry gets empty icon and image names and type IMAGE, so the sorting loop places it
        // in imageList. It is also the only IMAGE item created here.
        this.resList.add(
                this.initAssetItem("bg_blur", "", "", BackgroundType.IMAGE));
        // The two home entries are added in this order, so homeList index 0 is the white entry and
        // index 1 is the blur entry.
        this.resList.add(
                this.initAssetItem(context.getString(R.string.white), context.getString(R.string.white), "newbackgroud/color/01.jpg", "newbackgroud/color/01.jpg", BackgroundType.home));
        this.resList.add(
                this.initAssetItem(context.getString(R.string.blur), context.getString(R.string.blur), "newbackgroud/home/img_bg_blur.jpg", "newbackgroud/color/01.jpg", BackgroundType.home));
        // The order of these setlist calls fixes each item's position in resList, and therefore
        // the order getRes(int) and getRes(String) walk it. Reordering the calls shifts every
        // global index.
        this.setlist(BackgroundType.COLOR);
        this.setlist(BackgroundType.GRADIENT);
        this.setlist(BackgroundType.VALENTINE);
        this.setlist(BackgroundType.VALENTINE2);
        this.setlist(BackgroundType.SCRUB);
        this.setlist(BackgroundType.GOLDEN);
        this.setlist(BackgroundType.GOLDEN2);
        this.setlist(BackgroundType.MOUTH);
        this.setlist(BackgroundType.LOVERED);
        this.setlist(BackgroundType.LIGHT);
        this.setlist(BackgroundType.DARK);
        this.setlist(BackgroundType.COLORFUL);
        this.setlist(BackgroundType.LINE);
        this.setlist(BackgroundType.MAKEUPS);
        this.setlist(BackgroundType.RIPPLE);
        this.setlist(BackgroundType.TOY);
        this.setlist(BackgroundType.XMAS);
        this.setlist(BackgroundType.LOVEGREEN);
        this.setlist(BackgroundType.YELLOW);
        this.setlist(BackgroundType.YELLOW2);
        this.setlist(BackgroundType.HALLOWEEN);
        this.setlist(BackgroundType.AUTUMN);
        this.setlist(BackgroundType.AUTUMN2);
        this.setlist(BackgroundType.EMOJI);
        this.setlist(BackgroundType.TRIANGLE);
        this.setlist(BackgroundType.KIMO);

        this.setlist(BackgroundType.DESSERT);
        Iterator<ResItem> iterator = this.resList.iterator();

        // Sort every image item into the list of its background type
        while(iterator.hasNext()) {
            ResItem item = iterator.next();
            if (item instanceof ImageBgItem) {
                ImageBgItem bgItem = (ImageBgItem)item;
                // Each per-type list keeps resList order, so index 0 of a type's list is the first
                // item generated for that type. For example, colorList index 0 is the color item
                // named "1". An item whose type matches no branch stays only in resList.
                if (bgItem.getBgType() == BackgroundType.home) {
                    this.homeList.add(bgItem);
                }else if (bgItem.getBgType() == BackgroundType.COLOR) {
                    this.colorList.add(bgItem);
                } else if (bgItem.getBgType() == BackgroundType.GRADIENT) {
                    this.gradientList.add(bgItem);
                } else if (bgItem.getBgType() == BackgroundType.IMAGE) {
                    this.imageList.add(bgItem);
                } else if (bgItem.getBgType() == BackgroundType.RIPPLE) {
                    this.rippleList.add(bgItem);
                } else if (bgItem.getBgType() == BackgroundType.HALLOWEEN) {
                    this.halloweenList.add(bgItem);
                } else if (bgItem.getBgType() == BackgroundType.AUTUMN) {
                    this.autumnList.add(bgItem);
                } else if (bgItem.getBgType() == BackgroundType.MOUTH) {
                    this.mouthList.add(bgItem);
                } else if (bgItem.getBgType() == BackgroundType.LOVERED) {
                    this.loveredList.add(bgItem);
                } else if (bgItem.getBgType() == BackgroundType.LOVEGREEN) {
                    this.lovegreenList.add(bgItem);
                } else if (bgItem.getBgType() == BackgroundType.EMOJI) {
                    this.emojiList.add(bgItem);
                } else if (bgItem.getBgType() == BackgroundType.TRIANGLE) {
                    this.triangleList.add(bgItem);
                } else if (bgItem.getBgType() == BackgroundType.KIMO) {
                    this.kimoList.add(bgItem);
                } else if (bgItem.getBgType() == BackgroundType.TOY) {
                    // TOY items are routed to cartoonList, and the lookups below use the same
                    // pairing.
                    this.cartoonList.add(bgItem);
                } else if (bgItem.getBgType() == BackgroundType.VALENTINE) {
                    this.valentineList.add(bgItem);
                } else if (bgItem.getBgType() == BackgroundType.DESSERT) {
                    this.dessertList.add(bgItem);
                } else if (bgItem.getBgType() == BackgroundType.MAKEUPS) {
                    this.makeupList.add(bgItem);
                }else if (bgItem.getBgType() == BackgroundType.YELLOW) {
                    this.yellowList.add(bgItem);
                }else if (bgItem.getBgType() == BackgroundType.GOLDEN) {
                    this.goldenList.add(bgItem);
                }else if (bgItem.getBgType() == BackgroundType.GOLDEN2) {
                    this.golden2List.add(bgItem);
                }else if (bgItem.getBgType() == BackgroundType.XMAS) {
                    this.xmasList.add(bgItem);
                }else if (bgItem.getBgType() == BackgroundType.LIGHT) {
                    this.lightList.add(bgItem);
                }else if (bgItem.getBgType() == BackgroundType.SCRUB) {
                    this.scrubList.add(bgItem);
                }else if (bgItem.getBgType() == BackgroundType.DARK) {
                    this.darkList.add(bgItem);
                }else if (bgItem.getBgType() == BackgroundType.VALENTINE2) {
                    this.valentine2List.add(bgItem);
                }else if (bgItem.getBgType() == BackgroundType.COLORFUL) {
                    this.colorfulList.add(bgItem);
                }else if (bgItem.getBgType() == BackgroundType.LINE) {
                    this.lineList.add(bgItem);
                }else if (bgItem.getBgType() == BackgroundType.YELLOW2) {
                    this.yellow2List.add(bgItem);
                }else if (bgItem.getBgType() == BackgroundType.AUTUMN2) {
                    this.autumn2List.add(bgItem);
                }
            }
        }

    }

    /**
     * Lazy singleton: the context passed on the first call is kept, and the argument to later
     * calls is ignored.
     */
    public static BackgroundImageManager getInstance(Context context) {
        if (bgImageManager == null) {
            bgImageManager = new BackgroundImageManager(context);
        }

        return bgImageManager;
    }

    /**
     * Appends the items for one background type to resList. COLOR items come from the fixed string
     * array. Any other type yields getNumber() items named "1" to "N", with icon and image path
     * "<getName()>/<i>.jpg". Online types also get the online flag.
     */
    private void setlist(BackgroundType type) {
        // If anything in this block throws, the trace is printed and the remaining items of this
        // type are skipped. Items already appended stay in resList, and the constructor goes on to
        // the next type.
        try {
            String folderPath = type.getName();
            if (type == BackgroundType.COLOR) {
                String[] colors = this.getColorValue();
                int count = colors.length;
                // Tracks i + 1, giving 1-based names. The first string becomes item "1" and the
                // last of the 52 becomes item "52".
                int colorIndex = 0;

                for (int i = 0; i < count; i++) {
                    String color = colors[i];
                    ++colorIndex;
                    // The four-argument overload maps these as name, icon and image. Each color
                    // string is therefore stored as both the icon and the image file name, and
                    // showName stays null.
                    this.resList.add(
                            this.initAssetItem(String.valueOf(colorIndex), color, color, type));
                }
            } else if (type.isOnline()) {
                // For example, getNumber() returning 3 produces items "1", "2" and "3" with paths
                // "<folder>/1.jpg" through "<folder>/3.jpg". A value of zero or below produces no
                // items.
                int number = type.getNumber();
                for (int i = 1; i <= number; i++) {
                    String name = folderPath + "/" + i + ".jpg";
                    // Goes through the five-argument overload, which sets the online flag to true
                    // and uses the same path as the online resource name.
                    this.resList.add(
                            this.initAssetItem(String.valueOf(i), name, name, type, true));
                }
            } else {
                // getNumber() is re-read on every pass here, unlike the online branch, which reads
                // it once.
                for (int i = 1; i <= type.getNumber(); i++) {
                    String name = folderPath + "/" + i + ".jpg";
                    this.resList.add(
                            this.initAssetItem(String.valueOf(i), name, name, type));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A new array is built on each call. Its length, 52, sets how many COLOR items setlist
     * creates.
     */
    private String[] getColorValue() {
        return new String[]{"#", "#ffffff", "#bbbbbb", "#4e4e4e", "#212121", "#000000", "#fed8cd", "#f8aa9d", "#ed5c61", "#cb3244", "#cd181f", "#fe0000", "#fef0c9", "#fde372", "#f1af59", "#fb803d", "#ee3f10", "#fff1f1", "#fee1e5", "#fda4b8", "#ff68a3", "#fa2c77", "#e7d4e7", "#d2a6d7", "#b966ae", "#a43b8f", "#65228c", "#98d2f8", "#81adea", "#2861a8", "#0f2e89", "#161982", "#a5e7f7", "#7be3fe", "#00b1cf", "#058bc0", "#08457e", "#deefe9", "#b2d0c4", "#4db09e", "#20897b", "#0e664e", "#d2e4a6", "#aace88", "#a4af39", "#6e822b", "#366231", "#e4d8c0", "#d5c391", "#a3815b", "#73472c", "#3e3129"};
    }

    /**
     * Passes a null showName to the full asset overload.
     */
    protected ImageBgItem initAssetItem(String name, String iconFileName, String imageFileName, BackgroundType bgType) {
        return this.initAssetItem(name, null, iconFileName, imageFileName, bgType);
    }
    /**
     * Passes a null showName to the private overload that also sets online state.
     */
    protected ImageBgItem initAssetItem(String name, String iconFileName, String imageFileName, BackgroundType bgType, boolean isonline) {
        return this.initAssetItem(name, null, iconFileName, imageFileName, bgType,isonline);
    }
    /**
     * Builds a color-fill item and then sets its background type, which the three-argument color
     * overload leaves unset.
     */
    protected ImageBgItem initAssetItem(String name, String showName, int color, BackgroundType type) {
        ImageBgItem item = this.initAssetItem(name, showName, color);
        item.setBgType(type);
        return item;
    }

    /**
     * Creates a LocalBitmapLoader with both icon and image marked as ASSERT locations. No online
     * fields are set here.
     */
    protected ImageBgItem initAssetItem(String name, String showName, String iconFileName, String imageFileName, BackgroundType type) {
        ImageBgItem item = new LocalBitmapLoader();
        item.setContext(context);
        item.setName(name);
        item.setIconFileName(iconFileName);
        item.setIconType(ResItem.LocationType.ASSERT);
        item.setImageFileName(imageFileName);
        item.setImageType(ResItem.LocationType.ASSERT);
        item.setBgType(type);
        item.setShowName(showName);
        return item;
    }
    /**
     * Same as the five-argument asset overload, plus the online flag. It also stores imageFileName
     * a second time as the online resource name.
     */
    private ImageBgItem initAssetItem(String name, String showName, String iconFileName, String imageFileName, BackgroundType type,boolean isonline) {
        ImageBgItem item = new LocalBitmapLoader();
        item.setContext(context);
        item.setName(name);
        item.setIconFileName(iconFileName);
        item.setIconType(ResItem.LocationType.ASSERT);
        item.setImageFileName(imageFileName);
        item.setImageType(ResItem.LocationType.ASSERT);
        item.setBgType(type);
        item.setShowName(showName);
        item.setOnline(isonline);
        item.setOnlineResName(imageFileName);
        return item;
    }

    /**
     * Creates a ColorFillItem that carries a color value instead of file names. No background type
     * is assigned here.
     */
    protected ImageBgItem initAssetItem(String name, String showName, int color) {
        ColorFillItem item = new ColorFillItem();
        item.setContext(this.context);
        item.setName(name);
        item.setColor(color);
        item.setIconType(ResItem.LocationType.ASSERT);
        item.setImageType(ResItem.LocationType.ASSERT);
        item.setShowName(showName);
        return item;
    }

    /**
     * Counts every item in the master list, including the three leading entries added before the
     * per-type items.
     */
    @Override
    public int getCount() {
        return this.resList.size();
    }
    /**
     * Returns the size of the per-type list. For COLOR that is 52, the length of the color array,
     * unless setlist threw partway through. Types without a case here, such as IMAGE, return 0.
     */
    public int getCount(BackgroundType bgType) {
        switch (bgType) {
            case home:
                return this.homeList.size();
            case GRADIENT:
                return this.gradientList.size();
            case COLOR:
                return this.colorList.size();
            case HALLOWEEN:
                return this.halloweenList.size();
            case AUTUMN:
                return this.autumnList.size();
            case RIPPLE:
                return this.rippleList.size();
            case LOVERED:
                return this.loveredList.size();
            case MOUTH:
                return this.mouthList.size();
            case LOVEGREEN:
                return this.lovegreenList.size();
            case EMOJI:
                return this.emojiList.size();
            case TRIANGLE:
                return this.triangleList.size();
            case KIMO:
                return this.kimoList.size();
            case TOY:
                return this.cartoonList.size();
            case VALENTINE:
                return this.valentineList.size();
            case VALENTINE2:
                return this.valentine2List.size();
            case DESSERT:
                return this.dessertList.size();
            case YELLOW:
                return this.yellowList.size();
            case YELLOW2:
                return this.yellow2List.size();
            case MAKEUPS:
                return this.makeupList.size();
            case XMAS:
                return this.xmasList.size();
            case GOLDEN:
                return this.goldenList.size();
            case GOLDEN2:
                return this.golden2List.size();
            case LIGHT:
                return this.lightList.size();
            case SCRUB:
                return this.scrubList.size();
            case DARK:
                return this.darkList.size();
            case COLORFUL:
                return this.colorfulList.size();
            case LINE:
                return this.lineList.size();
            case AUTUMN2:
                return this.autumn2List.size();
            default:
                return 0;
        }
    }
    /**
     * Positions follow the insertion order in the constructor. An index outside 0 to getCount() -
     * 1 makes List.get throw IndexOutOfBoundsException.
     */
    @Override
    public ResItem getRes(int index) {
        return (ResItem)this.resList.get(index);
    }

    /**
     * For types with an index < size guard, an index past the end returns null. The other cases
     * call List.get directly, so an out-of-range index throws IndexOutOfBoundsException. A
     * negative index passes the guard and throws in every case. Types with no case, such as IMAGE,
     * fall through to null.
     */
    public ResItem getRes(int index, BackgroundType bgType) {
        switch (bgType) {
            case home:
                return this.homeList.get(index);
            case GRADIENT:
                return this.gradientList.get(index);
            case COLOR:
                return this.colorList.get(index);
            case HALLOWEEN:
                if(index<this.halloweenList.size()) return this.halloweenList.get(index);
                break;
            case VALENTINE:
                return this.valentineList.get(index);
            case VALENTINE2:
                return this.valentine2List.get(index);
            case DESSERT:
                if(index<this.dessertList.size()) return this.dessertList.get(index);
                break;
            case RIPPLE:
                return this.rippleList.get(index);
            case LOVERED:
                return this.loveredList.get(index);
            // TOY reads cartoonList, matching the routing in the constructor.
            case TOY:
                return this.cartoonList.get(index);
            case MOUTH:
                return this.mouthList.get(index);
            case EMOJI:
                return this.emojiList.get(index);
            case TRIANGLE:
                return this.triangleList.get(index);
            case LOVEGREEN:
                return this.lovegreenList.get(index);
            case KIMO:
                return this.kimoList.get(index);
            case YELLOW:
                if(index<this.yellowList.size()) return this.yellowList.get(index);
                break;
            case YELLOW2:
                if(index<this.yellow2List.size()) return this.yellow2List.get(index);
                break;
            case MAKEUPS:
                if(index<this.makeupList.size()) return this.makeupList.get(index);
                break;
            case XMAS:
                if(index<this.xmasList.size()) return this.xmasList.get(index);
                break;
            case GOLDEN:
                if(index<this.goldenList.size()) return this.goldenList.get(index);
                break;
            case GOLDEN2:
                if(index<this.golden2List.size()) return this.golden2List.get(index);
                break;
            case LIGHT:
                if(index<this.lightList.size()) return this.lightList.get(index);
                break;
            case SCRUB:
                if(index<this.scrubList.size()) return this.scrubList.get(index);
                break;
            case DARK:
                if(index<this.darkList.size()) return this.darkList.get(index);
                break;

            case COLORFUL:
                if(index<this.colorfulList.size()) return this.colorfulList.get(index);
                break;
            case LINE:
                if(index<this.lineList.size()) return this.lineList.get(index);
                break;

            case AUTUMN2:
                if(index<this.autumn2List.size()) return this.autumn2List.get(index);
                break;

            case AUTUMN:
                if(index<this.autumnList.size()) return this.autumnList.get(index);
                break;
        }

        return null;
    }

    /**
     * Linear scan by exact name. Every numbered type produces the names "1", "2" and so on, so the
     * first match in resList order wins. A given numeric name resolves to the earliest-added item
     * carrying it, which is usually the COLOR item. Returns null when nothing matches.
     */
    @Override
    public ResItem getRes(String resName) {
        for(int i = 0; i < this.resList.size(); ++i) {
            ResItem item = (ResItem)this.resList.get(i);
            if (item.getName().compareTo(resName) == 0) {
                return item;
            }
        }

        return null;
    }

    /**
     * Returns false for every name, whether or not getRes(String) would find an item.
     */
    @Override
    public boolean isRes(String resName) {
        return false;
    }
}
