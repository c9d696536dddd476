/*
 * Holds a base URL that ends in a query parameter, so a package name must be appended to it.
 */
package app.photo.collage.maker.pic.editor.AImage.RetrofitUtils;

public interface RetrofitService {

    String Service_URL="http://api.adconfig.example/api/adconfig/info?package_name=";
}
