/*
 * Builds and serves the catalog of photo frames offered in the editor, and the same class also
 * models one frame entry. A single shared instance, made on the first getManager call, reads a
 * JSON asset that maps frame ids to item lists and turns it into two ordered lists, a main list
 * and a gala list, each opening with a no-frame entry. Each entry holds its logo file name, its
 * items, and flags for online source, pending download, ads and purchase, plus display name, color
 * and size text. Entries flagged for download are then checked against storage and cleared when
 * every file they list is present.
 */
package app.photo.collage.maker.pic.editor.material.frame;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.common.util.JsonFileUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Instances play two roles: the singleton returned by getManager owns the two lists, while every
 * list element is another FrameManager used only as a data record, so the record fields stay unset
 * on the singleton and the list fields stay null on the records.
 */
public class FrameManager {
    /**
     * Frame id; it is the key looked up in the asset map, part of the download folder path and the
     * source of the logo file name.
     */
    private int icon_id;
    /**
     * Logo file name built from the id, for example id 52 gives "52.png" and id 0 gives
     * "noframer.png" in the constructors that check for zero.
     */
    private String stringlogo;
    /**
     * Items for this frame taken from the asset map; null for the no-frame entry and for any id
     * missing from the map.
     */
    private ArrayList<FrameItem> stringinfo;
    /**
     * True means the frame still needs its files; the storage check in init and initGala turns it
     * false only when every listed file is found.
     */
    private boolean isDown;
    /**
     * Set true by every constructor that takes isDown and false by the others, so it marks frames
     * whose files come from download.
     */
    private boolean isOnline;
    private boolean isShowAd;
    private String ADKey;
    private String name;
    private String size;
    private String color;
    private boolean isBuy;
    private String buyKey;
    private String price;
    public static String Framerspkey = "frameradshow";
    /**
     * Shared instance, created lazily in getManager under the class lock.
     */
    private static FrameManager manager;
    /**
     * Main frame list; null until init completes, and left null when the asset cannot be read or
     * parses to an empty map.
     */
    private List<FrameManager> frameManagerList;
    /**
     * Gala list, filled by initGala under the same rules as the main list.
     */
    private List<FrameManager> frameManagerListGala;

    private String frameJson61 = "[{\"postion\":1,\"isOnline\":false,\"path\":\"framer/61/2.png\",\"w\":66,\"h\":96,\"marginleft\":2,\"margintop\":2,\"bottomcenter\":false,\"topcenter\":false},{\"postion\":2,\"isOnline\":false,\"path\":\"framer/61/3.png\",\"w\":64,\"h\":96,\"marginleft\":0,\"margintop\":2,\"bottomcenter\":false,\"topcenter\":false},{\"postion\":0,\"isOnline\":false,\"path\":\"framer/61/1.png\",\"w\":227,\"h\":80,\"marginleft\":0,\"margintop\":0,\"bottomcenter\":false,\"topcenter\":true},{\"postion\":0,\"isOnline\":false,\"path\":\"framer/61/4.png\",\"w\":270,\"h\":77,\"marginleft\":0,\"margintop\":0,\"bottomcenter\":true,\"topcenter\":false}]";

    private String frameJson62 = "[{\"postion\":1,\"isOnline\":false,\"path\":\"framer/62/1.png\",\"w\":48,\"h\":116,\"marginleft\":0,\"margintop\":0,\"bottomcenter\":false,\"topcenter\":false},{\"postion\":2,\"isOnline\":false,\"path\":\"framer/62/2.png\",\"w\":85,\"h\":156,\"marginleft\":0,\"margintop\":0,\"bottomcenter\":false,\"topcenter\":false},{\"postion\":4,\"isOnline\":false,\"path\":\"framer/62/3.png\",\"w\":70,\"h\":132,\"marginleft\":0,\"margintop\":0,\"bottomcenter\":false,\"topcenter\":false},{\"postion\":3,\"isOnline\":false,\"path\":\"framer/62/4.png\",\"w\":150,\"h\":108,\"marginleft\":0,\"margintop\":0,\"bottomcenter\":false,\"topcenter\":false}]";

    private String frameJson63 = "[{\"postion\":2,\"isOnline\":false,\"path\":\"framer/63/2.png\",\"w\":150,\"h\":152,\"marginleft\":0,\"margintop\":0,\"bottomcenter\":false,\"topcenter\":false},{\"postion\":4,\"isOnline\":false,\"path\":\"framer/63/1.png\",\"w\":167,\"h\":181,\"marginleft\":4,\"margintop\":0,\"bottomcenter\":false,\"topcenter\":false}]";

    /**
     * Builds both lists at once, so the first getManager call pays for two reads of the asset. The
     * records added inside use the public constructors, which never call init, so there is no
     * recursion.
     */
    private FrameManager() {
        init();
        initGala();
    }

    /**
     * Local frame record: not online and not pending download. An id of 0 gets the no-frame logo
     * instead of "0.png".
     */
    public FrameManager(int icon_id, ArrayList<FrameItem> stringinfo) {
        super();
        this.icon_id = icon_id;
        if (icon_id == 0)
            this.stringlogo = "noframer.png";
        else
            this.stringlogo = icon_id + ".png";
        this.stringinfo = stringinfo;
        this.isDown = false;
        this.isOnline = false;
    }

    /**
     * Online frame record with no ad or purchase data; the callers in this class pass true, so
     * each starts as needing download until the storage check says otherwise.
     */
    public FrameManager(int icon_id, ArrayList<FrameItem> stringinfo, boolean isDown) {
        super();
        this.icon_id = icon_id;
        this.stringlogo = icon_id + ".png";
        this.stringinfo = stringinfo;
        this.isDown = isDown;
        this.isOnline = true;
    }

    /**
     * Local frame with ad key, color, name and size; isDown and isOnline are forced false, so the
     * storage check skips it.
     */
    public FrameManager(int icon_id, ArrayList<FrameItem> stringinfo, boolean isShowAd, String ADkey, String color, String name, String size) {
        super();
        this.icon_id = icon_id;
        if (icon_id == 0)
            this.stringlogo = "noframer.png";
        else
            this.stringlogo = icon_id + ".png";
        this.stringinfo = stringinfo;
        this.isDown = false;
        this.isOnline = false;
        this.isShowAd = isShowAd;
        this.ADKey = ADkey;
        this.name = name;
        this.size = size;
        this.color = color;
    }

    /**
     * Online frame with ad flag and ad key but no display data.
     */
    public FrameManager(int icon_id, ArrayList<FrameItem> stringinfo, boolean isDown, boolean isShowAd, String ADkey) {
        super();
        this.icon_id = icon_id;
        this.stringlogo = icon_id + ".png";
        this.stringinfo = stringinfo;
        this.isDown = isDown;
        this.isOnline = true;
        this.isShowAd = isShowAd;
        this.ADKey = ADkey;
    }

    /**
     * Online frame with ad and purchase flags and display text; used for the themed sets where the
     * key, color, name and size repeat across each group.
     */
    public FrameManager(int icon_id, ArrayList<FrameItem> stringinfo, boolean isDown, boolean isShowAd, boolean isBuy, String ADkey, String color, String name, String size) {
        super();
        this.icon_id = icon_id;
        this.stringlogo = icon_id + ".png";
        this.stringinfo = stringinfo;
        this.isDown = isDown;
        this.isOnline = true;
        this.isShowAd = isShowAd;
        this.ADKey = ADkey;
        this.isBuy = isBuy;
        this.color = color;
        this.name = name;
        this.size = size;
    }

    /**
     * Like the previous constructor but stores a buy key and price in place of an ad key, which
     * stays null.
     */
    public FrameManager(int icon_id, ArrayList<FrameItem> stringinfo, boolean isDown, boolean isShowAd, boolean isBuy, String buyKey, String price, String color, String name, String size) {
        super();
        this.icon_id = icon_id;
        this.stringlogo = icon_id + ".png";
        this.stringinfo = stringinfo;
        this.isDown = isDown;
        this.isOnline = true;
        this.isShowAd = isShowAd;
        this.buyKey = buyKey;
        this.isBuy = isBuy;
        this.color = color;
        this.name = name;
        this.size = size;
        this.price = price;
    }


    /**
     * Lazily creates the shared instance; holding the class lock during creation means concurrent
     * first callers cannot build two managers or parse the asset twice.
     */
    public static FrameManager getManager() {
        synchronized (FrameManager.class) {
            synchronized (FrameManager.class) {
                if (manager == null) {
                    manager = new FrameManager();
                }
                return manager;
            }
        }
    }

    /**
     * Reads the frame asset, builds the main list in a fixed display order, then checks storage
     * for the frames flagged for download. Any failure while reading or parsing is printed and
     * swallowed, leaving frameManagerList null so getlistlogo will try again.
     */
    private void init() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            InputStreamReader isr = new InputStreamReader(
                    BeseApplication.context.getAssets().open("json/framer/framerRefresh.json"));

            BufferedReader reader = new BufferedReader(isr);
            String mLine;
            // Lines are joined with no separator, which is enough for JSON since line breaks there
            // are only whitespace.
            while ((mLine = reader.readLine()) != null) {
                stringBuilder.append(mLine);
            }
            String json = stringBuilder.toString();
            isr.close();
            reader.close();

            Type type = new TypeToken<Map<String, ArrayList<FrameItem>>>() {
            }.getType();
            // Keys are id strings, so each entry below looks up its own id as text, for example
            // map.get("52").
            Map<String, ArrayList<FrameItem>> map = fromToJson(json, type);
            // An empty or unparseable asset exits before the list is assigned, so the list stays
            // null rather than empty.
            if (map == null || map.size() == 0) return;
            frameManagerList = new ArrayList<FrameManager>();

            // Position 0 is always the no-frame choice, with the "noframer.png" logo and no items.
            frameManagerList.add(new FrameManager(0, null));

            // The order of the add calls is the order shown to the user; moving a line moves the
            // frame in the list.
            frameManagerList.add(new FrameManager(52, map.get("52")));
            // Themed group: online, needing download, ad flag set, not bought, all sharing one ad
            // key, color, name and size.
            frameManagerList.add(new FrameManager(56, map.get("56"), true, true, false, "framer_easter", "#FDB373", "Good morning", "3"));
            frameManagerList.add(new FrameManager(55, map.get("55"), true, true, false, "framer_easter", "#FDB373", "Good morning", "3"));
            frameManagerList.add(new FrameManager(53, map.get("53"), true, true, false, "framer_easter", "#FDB373", "Good morning", "3"));
            frameManagerList.add(new FrameManager(59, map.get("59"), true));
            frameManagerList.add(new FrameManager(58, map.get("58"), true));
            frameManagerList.add(new FrameManager(60, map.get("60"), true));
            frameManagerList.add(new FrameManager(54, map.get("54"), true));
            frameManagerList.add(new FrameManager(57, map.get("57"), true, true, false, "framer_freshDay", "#D17EF2", "Fresh Day", "3"));
            frameManagerList.add(new FrameManager(51, map.get("51"), true, true, false, "framer_freshDay", "#D17EF2", "Fresh Day", "3"));
            frameManagerList.add(new FrameManager(50, map.get("50"), true, true, false, "framer_freshDay", "#D17EF2", "Fresh Day", "3"));

            // Local frames from here to 186: no download check applies to them.
            frameManagerList.add(new FrameManager(15, map.get("15")));
            frameManagerList.add(new FrameManager(32, map.get("32")));
            frameManagerList.add(new FrameManager(18, map.get("18")));
            frameManagerList.add(new FrameManager(16, map.get("16")));
            frameManagerList.add(new FrameManager(9, map.get("9")));
            frameManagerList.add(new FrameManager(10, map.get("10")));
            frameManagerList.add(new FrameManager(39, map.get("39")));
            frameManagerList.add(new FrameManager(40, map.get("40")));
            frameManagerList.add(new FrameManager(34, map.get("34")));
            frameManagerList.add(new FrameManager(11, map.get("11")));
            frameManagerList.add(new FrameManager(12, map.get("12")));

            // Local frames with display data: isDown is false, so they are skipped by the storage
            // check even though they carry an ad key.
            frameManagerList.add(new FrameManager(17, map.get("17"), true, "framer_youMe", "#F180BC", "You & Me", "4"));
            frameManagerList.add(new FrameManager(42, map.get("42"), true, "framer_youMe", "#F180BC", "You & Me", "4"));
            frameManagerList.add(new FrameManager(19, map.get("19"), true, "framer_youMe", "#F180BC", "You & Me", "4"));
            frameManagerList.add(new FrameManager(24, map.get("24"), true, "framer_youMe", "#F180BC", "You & Me", "4"));

            // Plain online frames from here to 204, each starting as needing download.
            frameManagerList.add(new FrameManager(25, map.get("25"), true));
            frameManagerList.add(new FrameManager(41, map.get("41"), true));
            frameManagerList.add(new FrameManager(7, map.get("7"), true));
            frameManagerList.add(new FrameManager(31, map.get("31"), true));
            frameManagerList.add(new FrameManager(20, map.get("20"), true));
            frameManagerList.add(new FrameManager(21, map.get("21"), true));
            frameManagerList.add(new FrameManager(23, map.get("23"), true));
            frameManagerList.add(new FrameManager(14, map.get("14"), true));
            frameManagerList.add(new FrameManager(22, map.get("22"), true));
            frameManagerList.add(new FrameManager(36, map.get("36"), true));
            frameManagerList.add(new FrameManager(8, map.get("8"), true));
            frameManagerList.add(new FrameManager(26, map.get("26"), true));

            // An online frame counts as downloaded only if every file in its saved list exists
            try {
                for (FrameManager strc : frameManagerList) {
                    // Only frames still flagged for download are checked; local frames never enter
                    // this block.
                    if (strc.isDown) {
                        try {
                            int id = strc.icon_id;
                            // Each frame keeps its own saved JSON listing its file names, found
                            // through the id.
                            String jsonName = DownloadManager.getFramerJsonSavePath(String.valueOf(id));
                            String frameJson = JsonFileUtil.jsonToStringForFramer(jsonName);
                            // A missing saved listing means the frame was never fully fetched, so
                            // it stays flagged.
                            if (frameJson != null) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<String>>() {
                                }.getType();
                                // The listing is a JSON array of relative file names; if parsing
                                // gives null, the loop below throws and the inner catch leaves the
                                // flag as it was.
                                List<String> list = gson.fromJson(frameJson, listType);
                                for (String path : list) {
                                    // For id 56 and a listed name "a.png" this checks the path
                                    // from getFramerSavePath("/.framer/56/a.png").
                                    String dirPath = DownloadManager.getFramerSavePath("/.framer/" + id + "/" + path);
                                    File file = new File(dirPath);
                                    // The first missing file sets the flag back to true and stops;
                                    // every found file clears it, so the flag ends false only when
                                    // all files exist. An empty listing never enters the loop and
                                    // leaves the flag true.
                                    if (!file.exists()) {
                                        strc.setDown(true);//no download
                                        break;
                                    } else {
                                        strc.setDown(false);
                                    }
                                }
                            } else {
                                strc.setDown(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as init for the gala list: read the asset again, build the entries in display
     * order, then check storage. A failure leaves frameManagerListGala null for getlistGala to
     * retry.
     */
    private void initGala() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            InputStreamReader isr = new InputStreamReader(
                    BeseApplication.context.getAssets().open("json/framer/framerRefresh.json"));

            BufferedReader reader = new BufferedReader(isr);
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                stringBuilder.append(mLine);
            }
            String json = stringBuilder.toString();
            isr.close();
            reader.close();

            Type type = new TypeToken<Map<String, ArrayList<FrameItem>>>() {
            }.getType();
            Map<String, ArrayList<FrameItem>> map = fromToJson(json, type);
            if (map == null || map.size() == 0) return;
            frameManagerListGala = new ArrayList<FrameManager>();

            // The gala list also opens with the no-frame entry at position 0.
            frameManagerListGala.add(new FrameManager(0, null));

            // Birthday group: three online frames that share ad key, color, name and size.
            frameManagerListGala.add(new FrameManager(13, map.get("13"), true, true, false, "framer_birthday", "#F98282", "Happy Birthday", "3"));
            frameManagerListGala.add(new FrameManager(43, map.get("43"), true, true, false, "framer_birthday", "#F98282", "Happy Birthday", "3"));
            frameManagerListGala.add(new FrameManager(45, map.get("45"), true, true, false, "framer_birthday", "#F98282", "Happy Birthday", "3"));

            frameManagerListGala.add(new FrameManager(61, map.get("61"), true, true, false, "framer_mothersday", "#D17EF2", "Mother's Day", "3"));
            frameManagerListGala.add(new FrameManager(62, map.get("62"), true, true, false, "framer_mothersday", "#D17EF2", "Mother's Day", "3"));
            frameManagerListGala.add(new FrameManager(63, map.get("63"), true, true, false, "framer_mothersday", "#D17EF2", "Mother's Day", "3"));

            // Online frames with no ad or display data, each starting as needing download.
            frameManagerListGala.add(new FrameManager(44, map.get("44"), true));
            frameManagerListGala.add(new FrameManager(46, map.get("46"), true));

            frameManagerListGala.add(new FrameManager(47, map.get("47"), true, true, false, "framer_easter", "#75C4B8", "Happy Easter", "3"));
            frameManagerListGala.add(new FrameManager(49, map.get("49"), true, true, false, "framer_easter", "#75C4B8", "Happy Easter", "3"));
            frameManagerListGala.add(new FrameManager(48, map.get("48"), true, true, false, "framer_easter", "#75C4B8", "Happy Easter", "3"));

            // Group of four frames with a size text of "4", sharing one ad key and color.
            frameManagerListGala.add(new FrameManager(1, map.get("1"), true, true, false, "framer_easter", "#5ABD85", "Merry Christmas", "4"));
            frameManagerListGala.add(new FrameManager(6, map.get("6"), true, true, false, "framer_easter", "#5ABD85", "Merry Christmas", "4"));
            frameManagerListGala.add(new FrameManager(2, map.get("2"), true, true, false, "framer_easter", "#5ABD85", "Merry Christmas", "4"));
            frameManagerListGala.add(new FrameManager(4, map.get("4"), true, true, false, "framer_easter", "#5ABD85", "Merry Christmas", "4"));

            frameManagerListGala.add(new FrameManager(5, map.get("5"), true));
            frameManagerListGala.add(new FrameManager(3, map.get("3"), true));
            frameManagerListGala.add(new FrameManager(29, map.get("29"), true));

            frameManagerListGala.add(new FrameManager(27, map.get("27"), true, true, false, "framer_easter", "#8EAECC", "Happy New Year", "3"));
            frameManagerListGala.add(new FrameManager(28, map.get("28"), true, true, false, "framer_easter", "#8EAECC", "Happy New Year", "3"));
            frameManagerListGala.add(new FrameManager(38, map.get("38"), true, true, false, "framer_easter", "#8EAECC", "Happy New Year", "3"));
            frameManagerListGala.add(new FrameManager(30, map.get("30"), true, true, false, "framer_easter", "#8EAECC", "Happy New Year", "3"));

            frameManagerListGala.add(new FrameManager(33, map.get("33"), true));
            frameManagerListGala.add(new FrameManager(35, map.get("35"), true));
            frameManagerListGala.add(new FrameManager(37, map.get("37"), true));

            // An online frame counts as downloaded only if every file in its saved list exists
            try {
                // Same rule as in init: an entry loses its download flag only if every file in its
                // saved listing exists.
                for (FrameManager strc : frameManagerListGala) {
                    if (strc.isDown) {
                        try {
                            int id = strc.icon_id;
                            String jsonName = DownloadManager.getFramerJsonSavePath(String.valueOf(id));

                            // Null when no listing was saved for this id, which keeps the frame
                            // flagged.
                            String frameJson = JsonFileUtil.jsonToStringForFramer(jsonName);
                            if (frameJson != null) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<String>>() {
                                }.getType();
                                List<String> list = gson.fromJson(frameJson, listType);
                                for (String path : list) {
                                    // Files live under a folder named after the frame id, so
                                    // frames never share files.
                                    String dirPath = DownloadManager.getFramerSavePath("/.framer/" + id + "/" + path);
                                    File file = new File(dirPath);
                                    if (!file.exists()) {
                                        strc.setDown(true);//no download
                                        break;
                                    } else {
                                        strc.setDown(false);
                                    }
                                }
                            } else {
                                strc.setDown(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Retries init when the main list was not built; if the asset still cannot be read or is
     * empty, null is returned, so callers must allow for it.
     */
    public List<FrameManager> getlistlogo() {
        if (frameManagerList == null) {
            init();
        }
        return frameManagerList;
    }

    /**
     * Same retry rule for the gala list; a retry reads the asset again but does not touch the main
     * list.
     */
    public List<FrameManager> getlistGala() {
        if (frameManagerListGala == null) {
            initGala();
        }
        return frameManagerListGala;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }

    public String getStringlogo() {
        return stringlogo;
    }

    public void setStringlogo(String stringlogo) {
        this.stringlogo = stringlogo;
    }

    public ArrayList<FrameItem> getStringinfo() {
        return stringinfo;
    }

    public void setStringinfo(ArrayList<FrameItem> stringinfo) {
        this.stringinfo = stringinfo;
    }

    /**
     * True while the frame's files are not all present on storage, per the check in init and
     * initGala.
     */
    public boolean isDown() {
        return isDown;
    }

    /**
     * Callers can mark a frame as needing download again or as ready after fetching it; nothing
     * here rechecks the files.
     */
    public void setDown(boolean isDown) {
        this.isDown = isDown;
    }

    /**
     * True only for records made by the constructors that take isDown.
     */
    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isShowAd() {
        return isShowAd;
    }

    public void setShowAd(boolean isShowAd) {
        this.isShowAd = isShowAd;
    }

    public String getADKey() {
        return ADKey;
    }

    public void setADKey(String aDKey) {
        ADKey = aDKey;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getBuyKey() {
        return buyKey;
    }

    public void setBuyKey(String buyKey) {
        this.buyKey = buyKey;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Parses the string with a new Gson into the given type; the result is cast without a check to
     * whatever T the caller expects, so a type that does not match the JSON fails at the caller's
     * use rather than here.
     */
    public static <T> T fromToJson(String str, Type type) {
        return new Gson().fromJson(str, type);
    }
}
