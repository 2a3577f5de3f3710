package com.melsanor.statusdownloader.mediatracker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Holds image helpers used by the tracker service.
 */
public class TrackerConstant {
    public static class ImageUtils {
        public static ImageUtils instance = null;

        /**
         * Created lazily on first use and then shared; ImageUtils keeps no state of its own.
         */
        public static ImageUtils getInstance() {
            if (instance == null) {
                instance = new ImageUtils();
            }
            return instance;
        }

        /**
         * Takes the smaller rounded ratio, then raises it until the pixels per sample are at most
         * twice the requested count. 3000x4000 to 1080x1440 gives round(2.78)=3 both ways, and
         * 12,000,000/9 is within 3,110,400, so the result is 3. BitmapFactory rounds down to a
         * power of two and decodes at 2.
         */
        public final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            int height = options.outHeight;
            int width = options.outWidth;
            int inSampleSize = 1;

            if (height > reqHeight || width > reqWidth) {

                // Calculate ratios of height and width to requested height and
                // width
                int heightRatio = Math.round((float) height / (float) reqHeight);
                int widthRatio = Math.round((float) width / (float) reqWidth);

                // Choose the smallest ratio as inSampleSize value, this will
                // guarantee
                // a final image with both dimensions larger than or equal to the
                // requested height and width.
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory. So we should be more
            // aggressive with sample down the image (=larger inSampleSize).

            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down
            // further.
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }

            return inSampleSize;
        }

        /**
         * Decodes the file at no more than 1080 wide or 1920 high, keeping its aspect ratio,
         * applies EXIF rotation, then round-trips it through JPEG at quality 85.
         */
        public Bitmap loadScaledBitmap(String filepath) {
            Bitmap bitmap = null;

            int REQ_SIZE_HEIGHT = 1920;
            int REQ_SIZE_WIDTH = 1080;

            // First decode with inJustDecodeBounds=true to check dimensions
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and the returned
            // bitmap is null.
            bitmap = BitmapFactory.decodeFile(filepath, options);

            // Calculate the target resolution ratio to maintain a constant ratio.
            int TARGET_IMAGE_HEIGHT = options.outHeight;
            int TARGET_IMAGE_WIDTH = options.outWidth;

            float ratio = options.outWidth / (float) options.outHeight;

            // Images within both limits keep their size. 3000x4000 has ratio 0.75, above 9/16, so
            // it becomes 1080 wide and 1080/3000*4000 = 1440 high. An exact 9:16 image becomes
            // 1080x1920.
            if (options.outHeight > REQ_SIZE_HEIGHT || options.outWidth > REQ_SIZE_WIDTH) {
                if (ratio < 9 / (float) 16) { // Vertical
                    TARGET_IMAGE_HEIGHT = REQ_SIZE_HEIGHT;
                    TARGET_IMAGE_WIDTH = (int) ((REQ_SIZE_HEIGHT / (float) options.outHeight) * options.outWidth);
                } else if (ratio > 9 / (float) 16) { // Horizontal
                    TARGET_IMAGE_HEIGHT = (int) ((REQ_SIZE_WIDTH / (float) options.outWidth) * options.outHeight);
                    TARGET_IMAGE_WIDTH = REQ_SIZE_WIDTH;
                } else {
                    TARGET_IMAGE_HEIGHT = REQ_SIZE_HEIGHT;
                    TARGET_IMAGE_WIDTH = REQ_SIZE_WIDTH;
                }
            }

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, TARGET_IMAGE_WIDTH, TARGET_IMAGE_HEIGHT);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inDither = false;
            // BitmapFactory ignores these two flags on API 21 and later.
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];

            try {
                bitmap = BitmapFactory.decodeFile(filepath, options);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }

            Bitmap scaledBitmap;
            try {
                scaledBitmap = Bitmap.createBitmap(TARGET_IMAGE_WIDTH, TARGET_IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
                scaledBitmap = null;
            }

            // After the full decode, outWidth and outHeight give the sampled bitmap's size, so
            // these ratios stretch it to the target exactly. 1500x2000 to 1080x1440 gives 0.72 on
            // both axes.
            float ratioX = TARGET_IMAGE_WIDTH / (float) options.outWidth;
            float ratioY = TARGET_IMAGE_HEIGHT / (float) options.outHeight;
            float middleX = TARGET_IMAGE_WIDTH / 2.0f;
            float middleY = TARGET_IMAGE_HEIGHT / 2.0f;

            Matrix scaleMatrix = new Matrix();
            // Scaling about the canvas centre while the bitmap is drawn centred on that point
            // makes it cover the whole target.
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

            try {
                ExifInterface exif = new ExifInterface(filepath);
                // The three rotations turn the image by 90, 180 and 270 degrees. Any other value,
                // including the default ORIENTATION_UNDEFINED, leaves it as drawn.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                Matrix matrix = new Matrix();
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
                }
                // A 90 or 270 degree turn swaps the sides, so 1080x1440 comes out as 1440x1080.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG is lossy, so the bitmap decoded from these bytes differs slightly from
            // scaledBitmap.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            byte[] byteArray = baos.toByteArray();

            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            return bitmap;
        }
    }

}
