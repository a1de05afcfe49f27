/*
 * Shows a map bitmap that one finger can drag and two fingers can pinch-zoom within scales 0.5 to
 * 2.0. A quick tap looks up the station under the finger and offers a dialog to hand it back as
 * the start or end point. The ImageView matrix does the drawing, while offsetX/offsetY and
 * currentScale keep a separate model of where the bitmap sits, so a screen touch can be turned
 * back into bitmap pixels. onCreate builds the dialog, parses the station positions and sets the
 * initial matrix, in that order. Drags are committed when the finger lifts, and pinches when a
 * finger leaves.
 */
package com.zenritia.find.subway.free.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zenritia.find.subway.free.MyApp;
import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.data.StationPosition;
import com.zenritia.find.subway.free.data.SubwayStations;
import com.zenritia.find.subway.free.util.ScreenUtil;

public class MapActivity extends Activity implements View.OnTouchListener {

    ImageView mapView;

    /**
     * drawMatrix is what gets drawn, and savedMatrix snapshots the image matrix at each gesture
     * start. Every move rebuilds drawMatrix from the snapshot, so movements count from the gesture
     * start and do not pile up.
     */
    Matrix drawMatrix;
    Matrix savedMatrix;

    // 定义几个模式
    private static final int NONE = 0;// 初始状态
    private static final int DRAG = 1;// 拖动
    private static final int ZOOM = 2;// 缩放
    /**
     * DRAG from the first finger down, ZOOM once a second finger lands, and NONE after any lift;
     * only MOVE events in DRAG or ZOOM change the picture.
     */
    private int touchMode = NONE;

    Dialog stationDialog;
    View dialogView;

    String[][] stationTable;
    /**
     * Station positions in their stored coordinate space, parallel by index to stationNames.
     */
    PointF[] stationPoints;

    RadioButton startButton;
    RadioButton endButton;
    RadioButton cancelButton;

    /**
     * The current gesture's drag measured from the down point, held here until a lift or a second
     * finger folds it into offsetX/offsetY.
     */
    float dragX, dragY;// 记录Image当前的移动位置
    /**
     * Bitmap-pixel position of the last first-finger down, which doClick uses.
     */
    PointF touchPoint;
    /**
     * Committed placement of the bitmap: screen = offset + bitmap * currentScale. Updated only
     * when a finger lifts or a second finger joins a drag.
     */
    float offsetX, offsetY;
    /**
     * scaledWidth/scaledHeight are the bitmap size times totalScale, while imageWidth/imageHeight
     * are the unscaled bitmap pixel size.
     */
    float scaledWidth, scaledHeight;
    float imageWidth, imageHeight;
    String[] stationNames;

    /**
     * Finger spacing when the pinch began; the zoom factor is the current spacing divided by this.
     */
    private float startSpacing;
    private PointF zoomCenter;
    /**
     * Factor of the pinch in progress relative to its start, where 1 means no change.
     */
    float zoomStep = 1.0f;
    private PointF lastTouch = new PointF();
    /**
     * totalScale is the scale committed after the last pinch. currentScale equals it between
     * pinches and holds the pre-pinch scale during one, serving both for clamping and for mapping
     * touches.
     */
    float initialScale = 0.5f;
    float totalScale = initialScale;
    float currentScale = totalScale;

    /**
     * Straight-line distance between the first two pointers, e.g. pointers at (0,0) and (30,40)
     * give 50; it needs at least two pointers.
     */
    private float spacing(MotionEvent event) {
        float spacingX = event.getX(1) - event.getX(0);
        float spacingY = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(spacingX * spacingX + spacingY * spacingY);
    }

    /**
     * point is in bitmap pixels, and stored coordinates are scaled to the bitmap, so a stored x of
     * 4433 on a 2000-pixel-wide bitmap becomes 1000. A hit needs strictly less than 20 pixels of
     * distance on both axes; the first match in array order wins, and null means no station.
     */
    private String findStationAt(PointF point) {
        float x = point.x;
        float y = point.y;

        for (int i = 0; i < stationPoints.length; i++) {
            float stationX = stationPoints[i].x * imageWidth / 8866;
            float stationY = stationPoints[i].y * imageHeight / 5882;
            if (x > stationX - 20 && x < stationX + 20 && y > stationY - 20
                    && y < stationY + 20)
                return stationNames[i];
        }

        return null;
    }

    /**
     * Attaches this touch handler, applies initialScale around the view centre and records the
     * bitmap size; the cast needs the drawable to be a BitmapDrawable.
     */
    private void initMatrix() {
        drawMatrix = new Matrix();
        savedMatrix = new Matrix();

        mapView.setOnTouchListener(this);

        totalScale = initialScale;
        savedMatrix = mapView.getImageMatrix();
        drawMatrix.set(savedMatrix);
        drawMatrix.postScale(totalScale, totalScale,
                mapView.getWidth() / 2, mapView.getHeight() / 2);
        mapView.setImageMatrix(drawMatrix);

        BitmapDrawable bd = (BitmapDrawable) mapView.getDrawable();
        scaledWidth = bd.getBitmap().getWidth() * totalScale;
        imageWidth = bd.getBitmap().getWidth();
        scaledHeight = bd.getBitmap().getHeight() * totalScale;
        imageHeight = bd.getBitmap().getHeight();

        // The committed model starts with zero offset at scale initialScale.
        offsetX = 0;
        offsetY = 0;
    }

    /**
     * The listeners are rebound on every show, so they capture the station just tapped.
     */
    private void showStationDialog(final String station) {
        stationDialog.setTitle(station);
        stationDialog.show();

        startButton.setOnClickListener(new View.OnClickListener() {
            // 设置起点

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(MapActivity.this, MainActivity.class);
                i.putExtra("start", station);
                // The start choice returns result code 200 with a "start" extra, and the end
                // choice returns 201 with "end". Both close the dialog and the map, and setResult
                // only hands the intent back to the caller.
                setResult(200, i);
                stationDialog.dismiss();
                finish();
            }
        });

        endButton.setOnClickListener(new View.OnClickListener() {
            // 设置终点
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(MapActivity.this, MainActivity.class);
                i.putExtra("end", station);
                setResult(201, i);
                stationDialog.dismiss();
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            // 取消
            @Override
            public void onClick(View v) {
                stationDialog.dismiss();
            }
        });
    }

    /**
     * Midpoint of the first two pointers, e.g. (0,0) and (30,40) give (15,20).
     */
    private PointF midPoint(MotionEvent event) {
        float x = (event.getX(1) + event.getX(0)) / 2;
        float y = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(x, y);
    }

    private void findViews() {
        mapView = findViewById(R.id.iv_map_map);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The dialog content is inflated without a parent, and its three buttons are looked up
        // before it is attached to the Dialog.
        dialogView = layoutInflater.inflate(R.layout.mapdialog, null);
        startButton = dialogView.findViewById(R.id.tv_start_mapdialog);
        endButton = dialogView.findViewById(R.id.tv_end_mapdialog);
        cancelButton = dialogView.findViewById(R.id.tv_cancle_mapdialog);
        stationDialog = new Dialog(this);
        stationDialog.setContentView(dialogView);

        // Sized after setContentView, e.g. a 1080 by 1920 screen gives a 540 by 960 window.
        Window dialogWindow = stationDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置dialog的宽度和高度为屏幕的0.5
        lp.height = (int) (ScreenUtil.getScreenHeight(this) * 0.5);
        lp.width = (int) (ScreenUtil.getScreenWidth(this) * 0.5);
        dialogWindow.setAttributes(lp);

    }

    // 解析站名和站点位置数据,stationPoints存储站点坐标
    private void loadStations() {
        stationTable = SubwayStations.zhandianBJ;
        stationNames = StationPosition.stationsAllBj;
        String[] stringPoints = StationPosition.stationsPosition;

        // 将站的坐标存入stationPoints中
        stationPoints = new PointF[stringPoints.length];
        // Each string needs a four-digit x at characters 0–3 and a four-digit y at 5–8, and
        // whatever sits at index 4 is skipped: "1234,5678" gives (1234, 5678). A shorter string
        // throws StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        for (int i = 0; i < stringPoints.length; i++) {
            String xText = stringPoints[i].substring(0, 4);
            String yText = stringPoints[i].substring(5, 9);
            stationPoints[i] = new PointF();
            stationPoints[i].x = Integer.parseInt(xText);
            stationPoints[i].y = Integer.parseInt(yText);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so its window does not outlive the activity.
        stationDialog.dismiss();
    }

    /**
     * Keeps the pinch centre fixed on screen as the scale goes from currentScale to totalScale, so
     * it must run after totalScale is updated and before currentScale is. Example: with offset 0,
     * centre 100 and scale 0.5 becoming 1.0, the offset becomes -100, and bitmap pixel 200 stays
     * at screen x 100.
     */
    private void adjustOffset() {
        offsetX = offsetX - (zoomCenter.x - offsetX) * (totalScale - currentScale) / currentScale;
        offsetY = offsetY - (zoomCenter.y - offsetY) * (totalScale - currentScale) / currentScale;
        scaledWidth = imageWidth * totalScale;
        scaledHeight = imageHeight * totalScale;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Masking strips the pointer index, so POINTER_DOWN and POINTER_UP are recognised for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                touchMode = DRAG;
                float x = event.getX();
                float y = event.getY();
                touchPoint = new PointF();
                // Inverts screen = offset + bitmap * currentScale: with offset 100 and scale 0.5,
                // a touch at 300 maps to bitmap x 400.
                touchPoint.x = (x - offsetX) / currentScale;
                touchPoint.y = (y - offsetY) / currentScale;

                // 记录ImageView当前的移动位置
                lastTouch.set(x, y);
                // Snapshots the picture as currently shown, so the drag moves it from where it is.
                savedMatrix.set(mapView.getImageMatrix());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A drag in progress is committed here, as a lift would, before the pinch starts.
                offsetX = offsetX + dragX;
                offsetY = offsetY + dragY;
                dragX = 0;
                dragY = 0;
                touchMode = ZOOM;
                // Snapshotting the matrix below makes the zoom scale the picture as it stood when
                // the pinch began.
                startSpacing = spacing(event);
                // Below 10 px apart, the previous centre is kept; the first pinch has none yet.
                if (startSpacing > 10f || zoomCenter == null) {
                    zoomCenter = midPoint(event);
                }
                savedMatrix.set(mapView.getImageMatrix());

                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    float moveX = event.getX() - lastTouch.x;// 得到x轴的移动距离
                    float moveY = event.getY() - lastTouch.y;// 得到y轴的移动距离
                    drawMatrix.set(savedMatrix);
                    // Holds the total move since the down event, not the step since the last move.
                    dragX = moveX;
                    dragY = moveY;
                    // 在没有移动之前的位置上进行移动
                    drawMatrix.postTranslate(moveX, moveY);
                } else if (touchMode == ZOOM) {
                    float newDist = spacing(event);
                    // Spacings of 10 px or less are ignored, leaving the last frame in place.
                    if (newDist > 10f) {

                        // 得到缩放倍数
                        float tScale = newDist / startSpacing;
                        // Limits the committed scale times the factor to 0.5–2.0. Example: at
                        // currentScale 1.5 a factor of 2 would give 3, so it becomes 2/1.5, about
                        // 1.33; above 2.0, any outward pinch is cancelled.
                        if (currentScale > 2.0f && tScale > 1) {
                            tScale = 1;
                        } else if (currentScale * tScale > 2.0f && tScale > 1) {
                            tScale = 2.0f / currentScale;
                        } else if (currentScale < 0.5f && tScale < 1) {
                            tScale = 1;
                        } else if (currentScale * tScale < 0.5f && tScale < 1) {
                            tScale = (float) (0.5 / currentScale);
                        }

                        // Kept so the factor can be committed when a finger leaves.
                        zoomStep = tScale;
                        drawMatrix.set(savedMatrix);
                        drawMatrix.postScale(tScale, tScale, zoomCenter.x, zoomCenter.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchMode == DRAG) {
                    offsetX = offsetX + dragX;// 更新偏移位置
                    offsetY = offsetY + dragY;
                    dragX = 0;
                    dragY = 0;
                    // A lift within 200 ms of the down, while still in DRAG, counts as a tap even
                    // if the finger moved, and the drag is committed anyway.
                    upTime = System.currentTimeMillis();
                    if (upTime - downTime < 200)
                        doClick();
                }
                // After a pinch the mode is already NONE, so this only clears leftovers.
                dragX = 0;
                dragY = 0;

                touchMode = NONE;

                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Commits the pinch, e.g. 0.5 with a step of 1.6 becomes 0.8.
                totalScale = totalScale * zoomStep;
                adjustOffset();
                currentScale = totalScale;
                // Folded once: a later lift without a pinch move applies no factor.
                zoomStep = 1.0f;
                // Moves by the finger still down are ignored until a fresh first-finger down.
                touchMode = NONE;
                break;
        }

        // Applied after every event, including those that left drawMatrix unchanged.
        mapView.setImageMatrix(drawMatrix);// 设置ImageView的Matrix
        return true;
    }

    /**
     * Boxed values that are set only on the down and up paths.
     */
    Long downTime, upTime;

    /**
     * Uses touchPoint from the most recent first-finger down.
     */
    private void doClick() {
        String station = findStationAt(touchPoint);
        if (station != null)
            showStationDialog(station);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets 1, so that MainActivity.onResume lands on page 1.
        MyApp.displayMode = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // The dialog and station data must exist before the matrix set-up enables touches that may
        // use them.
        findViews();
        loadStations();
        initMatrix();
    }

}
