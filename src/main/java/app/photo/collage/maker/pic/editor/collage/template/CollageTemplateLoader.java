/*
 * Finds, orders and builds the collage templates for one picture count. getTemplatePaths lists the
 * template folder, keeps the names for that count and sorts them by their number; loadTemplates
 * hands each path to loadTemplate, which reads the file as text, parses it as JSON and feeds it
 * through LayoutJsonParser into a new PuzzleLayoutBuilder2. Each file is handled on its own, so
 * one bad file is logged and skipped without stopping the rest, and an unlistable folder gives an
 * empty list.
 */
package app.photo.collage.maker.pic.editor.collage.template;

import android.content.Context;
import android.util.Log;

import app.photo.collage.maker.pic.editor.puzzle.layout.builder.LayoutJsonParser;
import app.photo.collage.maker.pic.editor.puzzle.layout.builder.PuzzleLayout;
import app.photo.collage.maker.pic.editor.puzzle.layout.builder.PuzzleLayoutBuilder2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the collage templates shipped in assets/collage/template. A template for n pictures is
 * named "n_k.json"; k orders the templates of one count. Each file is built into a PuzzleLayout
 * through LayoutJsonParser and PuzzleLayoutBuilder2, in collage pixels.
 */
public class CollageTemplateLoader {
    public static final String TEMPLATE_FOLDER = "collage/template";
    private static final String TAG = "CollageTemplateLoader";

    /**
     * Asset paths of the templates for count pictures, in order of k.
     */
    public static List<String> getTemplatePaths(Context context, int count) {
        List<String> paths = new ArrayList<>();
        String[] names;
        try {
            names = context.getAssets().list(TEMPLATE_FOLDER);
        } catch (IOException e) {
            e.printStackTrace();
            return paths;
        }
        // The underscore is part of the prefix so that count 1 matches "1_4.json" but not
        // "12_3.json".
        final String prefix = count + "_";
        List<String> found = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                if (name.startsWith(prefix) && name.endsWith(".json")) {
                    found.add(name);
                }
            }
        }
        // Numeric order, not string order: with string order "2_10.json" would come before
        // "2_9.json", here it comes after.
        Collections.sort(found, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Integer.compare(index(a, prefix), index(b, prefix));
            }
        });
        for (String name : found) {
            paths.add(TEMPLATE_FOLDER + "/" + name);
        }
        return paths;
    }

    /**
     * Takes the text between prefix and ".json" as k, e.g. "3_12.json" with prefix "3_" gives 12.
     */
    private static int index(String name, String prefix) {
        try {
            return Integer.parseInt(name.substring(prefix.length(), name.length() - ".json".length()));
        } catch (NumberFormatException e) {
            // A k that is not a number, or is empty as in "3_.json", sorts after all numbered
            // templates.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Builds one template; its name is the file name without ".json".
     */
    public static PuzzleLayout loadTemplate(Context context, String assetPath) throws IOException, JSONException {
        JSONObject root = new JSONObject(readAsset(context, assetPath));
        PuzzleLayoutBuilder2 builder = new PuzzleLayoutBuilder2(context);
        new LayoutJsonParser().buildLayouts(root, builder);
        PuzzleLayout puzzle = builder.getResult();
        // The name is the last path segment, e.g. "collage/template/4_2.json" becomes "4_2".
        String name = assetPath.substring(assetPath.lastIndexOf('/') + 1);
        puzzle.setName(name.endsWith(".json") ? name.substring(0, name.length() - ".json".length()) : name);
        return puzzle;
    }

    /**
     * All templates for count pictures. A file that cannot be read, or that gives no picture cell,
     * is left out.
     */
    public static List<PuzzleLayout> loadTemplates(Context context, int count) {
        List<PuzzleLayout> puzzles = new ArrayList<>();
        for (String path : getTemplatePaths(context, count)) {
            try {
                PuzzleLayout puzzle = loadTemplate(context, path);
                // A template without picture cells could not hold any photo, so it is logged and
                // not offered.
                if (puzzle.getImageLayouts().isEmpty()) {
                    Log.w(TAG, path + " has no picture cell");
                } else {
                    puzzles.add(puzzle);
                }
            } catch (IOException | JSONException e) {
                Log.w(TAG, "cannot read " + path, e);
            }
        }
        return puzzles;
    }

    private static String readAsset(Context context, String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // All bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
            // across two reads still decodes correctly.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
