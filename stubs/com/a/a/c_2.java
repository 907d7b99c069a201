/*
 * Stand-in for the image loader: c_2.a(view).a(url).a(options).a(imageView) loads a local file,
 * given as a path or a file: URL, into the view with the options' transformation applied. It
 * fetches nothing: any other URL leaves the view as it is.
 */
package com.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.a.a.g.e;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class c_2 {

    public static Request a(View view) {
        return new Request();
    }

    public static class Request {
        private String url;
        private e options;

        public Request a(String url) {
            this.url = url;
            return this;
        }

        public Request a(e options) {
            this.options = options;
            return this;
        }

        public void a(ImageView target) {
            if (url == null) {
                return;
            }
            String path;
            if (url.startsWith("file:")) {
                path = Uri.parse(url).getPath();
            } else if (url.startsWith("/")) {
                path = url;
            } else {
                return;
            }
            Bitmap bitmap;
            try (InputStream in = new FileInputStream(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return;
            }
            if (bitmap == null) {
                return;
            }
            if (options != null) {
                bitmap = options.transformation().transform(bitmap);
            }
            target.setImageBitmap(bitmap);
        }
    }
}
