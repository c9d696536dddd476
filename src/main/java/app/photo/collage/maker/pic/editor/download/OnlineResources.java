/*
 * Maps sticker and background names to download addresses, each built from a shared base path, the
 * name with a .webp extension, and a token query. getOnline first refills the map, then cuts a
 * path-like input down to its bare file name and looks that up. The map belongs to each instance,
 * so every new object fills its own copy when getOnline is first called.
 */
package app.photo.collage.maker.pic.editor.download;

import android.text.TextUtils;

import com.socks.library.KLog;

import java.util.HashMap;
import java.util.Map;

public class OnlineResources {

    public OnlineResources() {
    }

    /**
     * The map is refilled on every call. put overwrites the same keys, so its size does not grow.
     * Trimming keeps the text between the last '/' and the last '.', so "assets/bg/love2.png"
     * becomes "love2". With no '/', the start index is -1 + 1 = 0, so "love.png" becomes "love".
     * With no '.', substring throws and the exception is caught, so "love" is looked up unchanged.
     * A null or empty name skips trimming, and get then returns null. Unknown names also return
     * null.
     */
    public String getOnline(String name){
        initOnlineRes();
        try {
            if (!TextUtils.isEmpty(name)){
                String temp = name.substring(name.lastIndexOf("/")+1,name.lastIndexOf("."));
                name = temp;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Logs the key actually used for the lookup, after trimming.
        KLog.e("banner - " + name);
        return resOnline.get(name);
    }

    /**
     * Keys are bare names without a folder or extension. Values are complete download addresses.
     */
    Map<String , String> resOnline = new HashMap<>();

    /**
     * Every value is base + key + ".webp" + cq + token, so each key also names its remote file.
     * Repeated calls rewrite identical entries.
     */
    public void initOnlineRes(){
        // The base path ends in an encoded separator, so each file name is appended directly after
        // it.
        String addOnlineRes ="https://firebasestorage.googleapis.com/v0/b/media-store.example/o/shopping%2Fbg_sticker_2%2F";
        // Opens the query string. The token value is appended right after it.
        String cq = "?alt=media&token=";

        resOnline.put("cartoon" ,addOnlineRes+"cartoon.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("doodles" ,addOnlineRes+"doodles.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("easter" ,addOnlineRes+"easter.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("easteregg" ,addOnlineRes+"easteregg.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("fantasyneon" ,addOnlineRes+"fantasyneon.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("flowers" ,addOnlineRes+"flowers.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("funnyface" , addOnlineRes+"funnyface.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("giddy" , addOnlineRes+"giddy.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("girl" ,addOnlineRes+"girl.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("girlboss" , addOnlineRes+"girlboss.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("golden" , addOnlineRes+"golden.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("halloween" , addOnlineRes+"halloween.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("headwear" , addOnlineRes+"headwear.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("holiday" , addOnlineRes+"holiday.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("life" , addOnlineRes+"life.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("love" , addOnlineRes+"love.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        // love, love2 and love3 are separate keys. HashMap lookup is exact, so the trimmed name
        // must match including digits and case.
        resOnline.put("love2" , addOnlineRes+"love2.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("love3" , addOnlineRes+"love3.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("newyear",addOnlineRes+"newyear.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("prettynumber", addOnlineRes+"prettynumber.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("queen", addOnlineRes+"queen.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("roundsticker",addOnlineRes+"roundsticker.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("snap",addOnlineRes+"snap.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("sticky", addOnlineRes+"sticky.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("strange",addOnlineRes+"strange.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("thanksgiving", addOnlineRes+"thanksgiving.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("thug",addOnlineRes+"thug.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("warmautumn",addOnlineRes+"warmautumn.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("xmasfont", addOnlineRes+"xmasfont.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("xmaspic", addOnlineRes+"xmaspic.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
        resOnline.put("yummy", addOnlineRes+"yummy.webp"+ cq +"YOUR_DOWNLOAD_TOKEN"
        );
    }

}
