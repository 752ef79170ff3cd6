/*
 * Builds and stores the image used to share a motion trail. drawShareBitmap scales a layout
 * designed for a height of 996 onto the map snapshot's size: a background panel, a data panel, two
 * centred lines of text, and a round head picture centred on the panel's top edge. saveBitmap
 * writes any bitmap as a PNG into a share folder on external storage and returns its path, or null
 * on failure. The two methods are independent calls.
 */
package com.garbebex.sharkey.main.activity.motiontrail;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Environment;
import android.text.TextPaint;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawShareBitmapUtil {
    private static final String TAG = "DrawShareBitmap";

    /**
     * 在mapBitmap上按高度比例绘制背景图片和数据图片，
     * 再在数据区域居中写两行文字，
     * 最后在背景图片顶部水平居中的位置绘制圆形头像（headBitmap）
     * @param mapBitmap 地图的快照图片
     * @param bgBitmap 分享背景图片
     * @param dataBitmap 分享数据图片
     * @param headBitmap 用户头像图片
     * @param showDate 居中显示的第一行文字
     * @param showTitle 居中显示的第二行文字
     * @return 最终的分享图片
     */
    public static Bitmap drawShareBitmap(Bitmap mapBitmap,Bitmap bgBitmap, Bitmap dataBitmap, Bitmap headBitmap, String showDate, String showTitle){
        // Any missing input gives null rather than a partial image.
        if(mapBitmap == null){
            Log.e(TAG,"mapBitmap is null!");
            return null;
        }
        if(dataBitmap == null){
            Log.e(TAG,"dataBitmap is null!");
            return null;
        }
        if(headBitmap == null){
            Log.e(TAG,"headBitmap is null!");
            return null;
        }
        if(bgBitmap == null){
            Log.e(TAG,"bgBitmap is null!");
            return null;
        }
        final Rect rectw;//bgBitmap在trailBitmap上的矩形布局，用来确定绘制在trail哪个区域
        final Rect rectd;//dataBitmap在trailBitmap上的矩形布局，用来确定绘制在trail哪个区域
        int trailBitmapWidth = mapBitmap.getWidth();
        int trailBitmapHeight = mapBitmap.getHeight();

        // A zero width or height would make createBitmap fail and the scale factor zero, so null
        // is returned instead.
        if(trailBitmapWidth==0||trailBitmapHeight==0){
            Log.e(TAG,"mapBitmap is to small!");
            return null;
        }

        // The output matches the snapshot's size. RGB_565 has no alpha channel, so the result is
        // opaque.
        Bitmap mShareBitmap = Bitmap.createBitmap(trailBitmapWidth,trailBitmapHeight, Bitmap.Config.RGB_565);
        Paint paint=new Paint();
        paint.reset();
        paint.setAntiAlias(true);//抗锯齿
        float trailBitmapHeightData=(float)trailBitmapHeight;
        // Positions are given in units of a 996-high design and scaled by this factor. For
        // example, a 1992-pixel-high map gives 2.0, so the background panel starts at y=1280 and
        // the data panel at y=1520.
        float factorHeight = trailBitmapHeightData/996;
        //背景图的起始点
        int pointY=(int)(640*factorHeight);
        rectw = new Rect(0,pointY,trailBitmapWidth, trailBitmapHeight);
        //数据图的起始点
        int pointYBg = (int)(760*factorHeight);
        rectd = new Rect(0,pointYBg,trailBitmapWidth, trailBitmapHeight);
        //先画trailBitmap
        Canvas canvas=new Canvas(mShareBitmap);
        canvas.drawBitmap(mapBitmap, 0, 0, paint);
        //再画分享背景图片
        canvas.drawBitmap(bgBitmap, null, rectw, paint);
        //再画分享数据图片
        canvas.drawBitmap(dataBitmap, null, rectd, paint);
        //再画背景图上的文字
        TextPaint textPaint1 = new TextPaint();
        textPaint1.setColor(Color.parseColor("#99FFFFFF"));
        textPaint1.setTextSize(24*factorHeight);
        textPaint1.setAntiAlias(true);
        textPaint1.setTextAlign(Paint.Align.CENTER);
        // Baselines sit at 735 and 785 design units. The x value is the middle of the image
        // because the paint aligns text to the CENTER.
        canvas.drawText(showDate, trailBitmapWidth/2, 735*factorHeight, textPaint1);
        canvas.drawText(showTitle, trailBitmapWidth/2, 785*factorHeight, textPaint1);

        //用户头像绘制
        //1确定用户头像的左上角在整张分享图的位置平移到背景中心位置还要往左移头像半径，
        //2按照实际输出头像高度确定缩放比例，先算出头像的半径
        int minSize = Math.min(headBitmap.getWidth() ,headBitmap.getHeight());
        Matrix matrix = new Matrix();
        float headRadius = 59*factorHeight;;
        // Scales the head picture so its shorter side spans the 118-unit diameter. For example,
        // with a factor of 1.0, a 236-pixel square head gets 118/236 = 0.5.
        float factor = headRadius*2/minSize;
        matrix.setScale(factor,factor);
        // The circle only covers the top-left 2r square of the scaled image, which lies inside the
        // image, so the tile mode does not show.
        BitmapShader bitmapShader = new BitmapShader(headBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bitmapShader.setLocalMatrix(matrix);

        int centerX = trailBitmapWidth/2;
        int centerY = pointY;

        //先画圆环
        paint.reset();
        paint.setAntiAlias(true);
        // A reset paint fills in black. This disc, with a radius of 65 units, shows as a 6-unit
        // ring around the 59-unit head.
        canvas.drawCircle(centerX, centerY, 65f * factorHeight, paint);

        //再画头像图片（圆形）
        paint.reset();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        canvas.save();
        // The shader is placed in canvas coordinates. Shifting the canvas to the head's top-left
        // and drawing at (r, r) lines the image up with the circle; restore undoes the shift.
        canvas.translate(centerX-headRadius, centerY-headRadius);
        canvas.drawCircle(headRadius, headRadius, headRadius, paint);
        canvas.restore();

        paint.reset();
        return mShareBitmap;
    }

    public static String saveBitmap(Bitmap mShareBitmap) {
        String path = Environment.getExternalStorageDirectory()
                + "/watchdata/sharkey/share/image/";
        File dirFile = new File(path);
        // 图片名称定义
        String shotName = System.currentTimeMillis() + ".png";
        File myCaptureFile = new File(dirFile, shotName);

        if (!dirFile.exists()) { // 判断文件夹是否存在，如果不存在就创建
            dirFile.mkdirs();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(myCaptureFile);
            // If compress returns false, the stream is closed and null is returned. The quality
            // value has no effect for PNG.
            if (!mShareBitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)) {
                fileOutputStream.close();
                return null;
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            Log.i(TAG, "分享图片已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return myCaptureFile.getAbsolutePath();
    }
}
