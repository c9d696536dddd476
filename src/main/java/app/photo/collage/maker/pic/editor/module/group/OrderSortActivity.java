/*
 * Lets the user reorder the sticker groups by dragging rows, then saves the new order. onCreate
 * starts DataTask, which in the background builds one StickerGroup per banner from
 * StickerOrderManager into datas and copies them into redatas in the saved order; onPostExecute
 * then posts init to the main thread. init wires the list, whose drag callback rearranges redatas
 * in place, and the confirm button turns redatas back into an index string. When that string
 * differs from the order read at load time, it is saved and StickerActivity is brought to the
 * front before this screen finishes.
 */
package app.photo.collage.maker.pic.editor.module.group;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.Activity.BaseActivity;
import app.photo.collage.maker.pic.editor.banner.StickerActivity;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.keymap.TypedRes;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderSortActivity extends BaseActivity {
    private Handler handler = new Handler();
    /**
     * Groups in index order: position i holds the group built from banner i.
     */
    private List<StickerGroup> datas;
    /**
     * The same group objects in display order; drags reorder this list and the confirm button
     * reads it.
     */
    private List<StickerGroup> redatas;
    private RecyclerView myrec;
    private ProgressBar progressBar;
    ItemTouchHelper helper;
    private StickerGroupAdapter adapter;
    /**
     * Order string as read when the data loaded, compared against the new one on confirm.
     */
    private String oldorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_blurcollage_order);

        // The progress bar stays visible until init runs after the background load.
        progressBar = findViewById(R.id.pro);
        init2();
    }

    /**
     * 记录第一次进入 页面，显示用户手势图
     */
    private boolean isfirstin() {
        // Defaults to true, so the hint shows on every visit until the hand image in the popup is
        // tapped.
        SharedPreferences shp = getSharedPreferences(StickerOrderManager.ListOrder, Context.MODE_PRIVATE);
        return shp.getBoolean("firstin", true);
    }

    private void init2() {
        // The adapter, popup and confirm button are set up only after this task finishes, in init.
        task = new DataTask();
        try {
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        initrec();
        findViewById(R.id.btn_selected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each group's getOrder is its index in datas, so the string reads e.g. "1,0,2,3,"
                // with a trailing comma; String.split drops trailing empty strings, so it parses
                // back to the same four indexes.
                StringBuilder sb = new StringBuilder();
                for (StickerGroup sti : redatas) {
                    sb.append(sti.getOrder());
                    sb.append(",");
                }
                String ns = sb.toString();
                sb.setLength(0);
                // oldorder stays null when the task stopped before reading the order; then nothing
                // is saved and the screen just closes.
                if (oldorder != null) {
                    if (!oldorder.equals(ns)) {
                        StickerOrderManager.setOrder(OrderSortActivity.this, ns);
                        // Back to the sticker picker below, whose onNewIntent (no "type") rebuilds
                        // its pages in the new order.
                        startActivity(new Intent(OrderSortActivity.this, StickerActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                }
                finish();

            }
        });
        // init runs once per screen, so the bar is hidden and the field is dropped.
        progressBar.setVisibility(progressBar.INVISIBLE);
        progressBar = null;
        if (isfirstin()) {
            showpop();
        }
    }

    PopupWindow popupWindow;
    View contentView2;

    public void showpop() {
        // The popup and its view are built only once. Later calls reuse them, and the window's
        // decor view serves as the anchor for showAtLocation.
        if (popupWindow == null) {
            contentView2 = LayoutInflater.from(this).inflate(R.layout.activity_pophand, null);
            popupWindow = new PopupWindow(contentView2);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);

            final ImageView imageView = contentView2.findViewById(R.id.popimg);
            Glide.with(this).load(R.drawable.pic_collage_imghand).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only tapping the hand image clears the first-visit flag; closing the popup
                    // with Back leaves it set, so the hint returns next time.
                    popupWindow.dismiss();
                    SharedPreferences.Editor shp = OrderSortActivity.this.getSharedPreferences(StickerOrderManager.ListOrder, Context.MODE_PRIVATE).edit();
                    shp.putBoolean("firstin", false);
                    shp.commit();
                    ImageRecycler.RecycleImageView(imageView);
                }
            });
        }
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void initrec() {
        myrec = findViewById(R.id.myrec);
        // A vertical LinearLayoutManager, so getMovementFlags below allows only up and down drags.
        myrec.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new StickerGroupAdapter(this, redatas);
        helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlags = 0;
                int swipeFlag = 0;
                // GridLayoutManager extends LinearLayoutManager, so the grid test has to come
                // first or grids would get only vertical drags. Swipe flags stay 0, so onSwiped is
                // never called.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }

                return makeMovementFlags(dragFlags, swipeFlag);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                //得到拖动ViewHolder的position
                int fromPosition = viewHolder.getAdapterPosition();
                //得到目标ViewHolder的position
                int toPosition = target.getAdapterPosition();
                // Adjacent swaps carry the dragged item to toPosition and shift the ones between
                // by one; with [A,B,C,D] from 0 to 2, swap(0,1) gives [B,A,C,D] and swap(1,2)
                // gives [B,C,A,D].
                if (fromPosition < toPosition) {
                    //分别把中间所有的item的位置重新交换
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(redatas, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(redatas, i, i - 1);
                    }
                }
                //通知数据有移动
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return super.isItemViewSwipeEnabled();
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            /**
             * 此方法是当被拖拽的时候 回调(可以做一系列动画)
             */
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Highlights the row while it is being dragged; clearView below removes the
                // colour.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.crop_4f));
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            /**
             * 此方法是 当完成 拖拽 一系列事件操作时候 回调（可以做一系列动画）
             */
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                // Rebinds every row after the drop, since only the moved row was notified during
                // the drag.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            }

            // Drags start from a long press on any row.
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        });
        helper.attachToRecyclerView(myrec);
        myrec.setAdapter(adapter);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        try {
            // The adapter is detached from the list before it is destroyed and before the groups
            // it shows are cleared.
            if (myrec != null) {
                myrec.setAdapter(null);
            }

            if (adapter != null) {
                adapter.destory();
                adapter = null;
            }
            if (datas != null && datas.size() > 0) {
                for (StickerGroup sti : datas) {
                    if (sti != null) {
                        sti.clear();
                    }
                }
            }

            if (redatas != null && redatas.size() > 0) {
                for (StickerGroup sti : redatas) {
                    if (sti != null) {
                        sti.clear();
                    }
                }
            }

            if (popupWindow != null) {
                popupWindow.dismiss();
                if (contentView2 != null) {
                    contentView2.destroyDrawingCache();
                }
                contentView2 = null;
                popupWindow = null;
            }

            // Cancelling makes initdate stop at its next isCancelled check and keeps onPostExecute
            // from posting init.
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
            // With handler set to null, a DataTask finishing later posts nothing, since
            // onPostExecute checks it first.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        System.runFinalization();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back with the hint showing only closes the popup; super is skipped so the activity
            // stays open.
            if (popupWindow != null && popupWindow.isShowing()) {
                KLog.e();
                popupWindow.dismiss();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    DataTask task;

    /**
     * Builds both lists off the main thread; onPostExecute goes on only if the task was not
     * cancelled and the handler still exists.
     */
    class DataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            initdate();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!isCancelled()) {
                if (handler != null) {
                    // init is posted through the handler, so it is dropped once onDestroy has
                    // removed pending callbacks.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            init();

                        }
                    });
                }
            }
        }


        private void initdate() {
            // Fresh lists on every run; init reads these fields on the main thread after the task
            // finishes.
            datas = new ArrayList<>();
            redatas = new ArrayList<>();

            StickerGroup sg = null;
            // Entry i of getImgs and of getReList together form group i, which records i as its
            // order; the getReList entries are cast to TypedRes.
            for (int i = 0; i < StickerOrderManager.getImgs(getApplicationContext()).size(); i++) {
                if (isCancelled()) {
                    return;
                }
                sg = new StickerGroup();
                sg.setOrder(i);
                sg.setBanner((Integer) StickerOrderManager.getImgs(getApplicationContext()).get(i));
                sg.setTypeEnum(((TypedRes) StickerOrderManager.getReList(getApplicationContext()).get(i)).getTypeEnum(), OrderSortActivity.this);
                datas.add(sg);
            }

            //根据  String order 值，进行排序
            if (!isCancelled()) {
                // Each entry of the order string indexes datas; "2,0,1,3" gives redatas =
                // [datas[2], datas[0], datas[1], datas[3]].
                String order = StickerOrderManager.getOrder(getApplicationContext());
                oldorder = StickerOrderManager.getOrder(getApplicationContext());
                if (!TextUtils.isEmpty(order)) {
                    for (String str : order.split(",")) {
                        if (isCancelled()) {
                            return;
                        }
                        redatas.add(datas.get(Integer.valueOf(str)));
                    }
                } else {
                    // An empty order string keeps the groups in index order.
                    if (!isCancelled()) {
                        redatas.addAll(datas);
                    }
                }

            }

        }
    }
}
