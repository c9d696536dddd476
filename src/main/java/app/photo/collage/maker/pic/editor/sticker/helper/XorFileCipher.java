/*
 * XORs every byte of files and runs on its own through main. main passes each non-xml file of one
 * fixed directory through inkey into a second directory, then each file there through outkey into
 * a third. Both methods XOR with the same constant, and XOR with one value undoes itself, so the
 * third directory ends up with the original bytes. A key-file variant also exists: setKey writes
 * 64 random bytes, getkey reads them back, and inkey2 and outkey2 XOR each byte with a key byte
 * chosen by its position.
 */
package app.photo.collage.maker.pic.editor.sticker.helper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

public class XorFileCipher {

    /**
     * Length of the generated key, and the modulus used to pick a key byte by position.
     */
    private final static int KEY_NUM = 64;

    /**
     * Fixed absolute paths used by main and the key methods; the output directories must already
     * exist, since FileOutputStream does not create parent directories.
     */
    static final String keyfile = "/Users/devuser/Desktop/img1/hc.xml";
    static final String inputstr = "/Users/devuser/Desktop/img1";
    static final String outputstr = "/Users/devuser/Desktop/img2";
    static final String inputstr2 = "/Users/devuser/Desktop/img3";

    public static void main(String[] args) {
        System.out.println("Hello World!");
        try {

            // 加密
            File f = new File(inputstr);
            // Files ending in xml are skipped so the key file kept in the input directory is not
            // transformed. A failure on any file stops all later files, because one try wraps both
            // loops.
            if (f.isDirectory()) {
                String[] filelist = f.list();//返回的是路径名组成的字符串数组
                for (String fileName : filelist) {
                    if (!fileName.endsWith("xml")) {
                        XorFileCipher.inkey(new File(f.getPath(), fileName), outputstr);
                    }
                }
            }
            // 解密
            File f2 = new File(outputstr);
            if (f2.isDirectory()) {
                String[] filelist2 = f2.list();//返回的是路径名组成的字符串数组
                for (String fileName : filelist2) {
                    XorFileCipher.outkey(new File(f2.getPath(), fileName), inputstr2);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //产生一组密码：
    private static void setKey() throws Exception {
        // nextInt(127) gives values 0 to 126, each written as one byte, so the key file holds 64
        // bytes.
        File argFile = new File(keyfile);
        FileOutputStream fileOut = new FileOutputStream(argFile);
        BufferedOutputStream bout = new BufferedOutputStream(fileOut);
        ArrayList<Integer> k = new ArrayList<Integer>(KEY_NUM);
        Random rand = new SecureRandom();
        for (int i = 0; i < KEY_NUM; i++) {
            int key = rand.nextInt(127);
            k.add(key);
            bout.write(key);
        }
        bout.close();
        fileOut.close();
    }

    //取出文件中的密码：
    private static ArrayList<Integer> getkey() throws Exception {
        // Reads bytes until end of file, so the list has one entry per byte of the key file, each
        // from 0 to 255.
        File argFile = new File(keyfile);
        ArrayList<Integer> k = new ArrayList<Integer>(KEY_NUM);
        FileInputStream fileIn = new FileInputStream(argFile);
        BufferedInputStream bin = new BufferedInputStream(fileIn);
        int b;
        while ((b = bin.read()) != -1) {
            k.add(b);
        }
        bin.close();
        fileIn.close();
        return k;
    }
    private static void inkey2(File f, String outputstr) throws Exception {

        // The key must have at least KEY_NUM bytes, or k.get throws IndexOutOfBoundsException.
        ArrayList<Integer> k = getkey();

        // The output keeps the input's file name, taken as the last segment after splitting the
        // absolute path on /.
        String arg[] =f.getAbsolutePath().split("/");

        OutputStream fileOut = new FileOutputStream(outputstr+"/"+arg[arg.length-1]);

        InputStream fileIn = new FileInputStream(f);
        BufferedInputStream bin = new BufferedInputStream(fileIn);
        BufferedOutputStream bout = new BufferedOutputStream(fileOut);
        int b;
        int a = 0;
        while ((b = bin.read()) != -1) {
            // a is raised before use, so byte 1 takes k[1], byte 63 takes k[63] and byte 64 wraps
            // to k[0].
            a++;
            b = k.get(a % KEY_NUM) ^ b;
            bout.write(b);
        }
        bin.close();
        // bout is closed before fileOut so its buffered bytes are flushed into the file first.
        bout.close();
        fileOut.close();
        fileIn.close();
    }
    /**
     * Identical to inkey2; with the same key and the same positions, running it on inkey2's output
     * restores the input.
     */
    private static void outkey2(File f, String outputstr) throws Exception {


        ArrayList<Integer> k = getkey();

        String arg[] =f.getAbsolutePath().split("/");

        OutputStream fileOut = new FileOutputStream(outputstr+"/"+arg[arg.length-1]);

        InputStream fileIn = new FileInputStream(f);
        BufferedInputStream bin = new BufferedInputStream(fileIn);
        BufferedOutputStream bout = new BufferedOutputStream(fileOut);
        int b;
        int a = 0;
        while ((b = bin.read()) != -1) {
            a++;
            b = k.get(a % KEY_NUM) ^ b;
            bout.write(b);
        }
        bin.close();
        bout.close();
        fileOut.close();
        fileIn.close();
    }

    private static void inkey(File f, String outputstr) throws Exception {

        String arg[] = f.getAbsolutePath().split("/");

        try (OutputStream fileOut = new FileOutputStream(outputstr + "/" + arg[arg.length - 1]);
             InputStream fileIn = new FileInputStream(f);
             BufferedInputStream bin = new BufferedInputStream(fileIn);
             BufferedOutputStream bout = new BufferedOutputStream(fileOut)) {
            int b;
            while ((b = bin.read()) != -1) {
                // For example, 0x00 becomes 0x63 and 0x63 becomes 0x00; applying the step twice
                // gives the byte back.
                b = 0x63 ^ b;
                bout.write(b);
            }
            // These closes repeat what try-with-resources does, and closing an already closed
            // stream has no effect.
            bin.close();
            bout.close();
            fileOut.close();
            fileIn.close();
        }
    }

    /**
     * Same XOR as inkey, so applied to inkey's output it restores the original file.
     */
    private static void outkey(File f, String outputstr) throws Exception {

        String arg[] = f.getAbsolutePath().split("/");

        OutputStream fileOut = new FileOutputStream(outputstr + "/" + arg[arg.length - 1]);

        InputStream filein = new FileInputStream(f);
        BufferedInputStream bin = new BufferedInputStream(filein);
        BufferedOutputStream bout = new BufferedOutputStream(fileOut);
        int b;
        while ((b = bin.read()) != -1) {
            b = 0x63 ^ b;
            bout.write(b);
        }
        bin.close();
        bout.close();
        fileOut.close();
        filein.close();
    }
}
