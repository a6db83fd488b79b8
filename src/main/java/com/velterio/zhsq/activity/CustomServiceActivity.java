/*
 * Lets the user choose and order which service channels are shown, for one of two kinds picked by
 * the intent's "type" extra ("offical" or "citizen"). The full channel list arrives as a
 * serialized bean in the intent; the user's current picks are fetched from the server by userId.
 * `mSelected` holds one flag per full-list index to mark which channels are already picked. The
 * top grid holds the picks: in edit mode they can be dragged to reorder or removed with their
 * icon. The bottom grid adds a channel on tap. The OK button first enters edit mode; pressed again
 * with exactly 8 picks, it posts the ordered ids to the server.
 */
package com.velterio.zhsq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.util.LogUtil;
import com.mabeijianxi.smallvideorecord2.Log;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.velterio.zhsq.R;
import com.velterio.zhsq.adapter.ItemTouchHelperCallback;
import com.velterio.zhsq.entity.response.NewModuleBean;
import com.velterio.zhsq.entity.response.SaveModuleBean;
import com.velterio.zhsq.eventbus.RefreshHomeEvent;
import com.velterio.zhsq.utils.GridSpacingItemDecoration;
import com.velterio.zhsq.utils.NetworkHelper;
import com.velterio.zhsq.utils.SPUtil;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

 public class CustomServiceActivity extends BaseActivity {


     /**
      * Grid of the picked channels, shown by SelectedRecycleAdapter over mSelectedList.
      */
     @BindView(R.id.recycle_selected)
    RecyclerView mRecycleSelected;
    /**
     * Grid of every channel from the intent bean; items stay in place and only their flag icon
     * changes.
     */
    @BindView(R.id.recycle_unselected)
    RecyclerView mRecycleUnSelected;
    /**
     * Hint shown only once edit mode is entered.
     */
    @BindView(R.id.tv_tips)
     TextView mTvTips;
    /**
     * Dual-purpose button: enters edit mode on the first press and saves on the next.
     */
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.selectedTitleTv)
    TextView selectedTv;
    @BindView(R.id.allTitleTv)
    TextView allTv;
    /**
     * Both adapters are built in initView, which must run before initEvent attaches listeners and
     * getData calls setData.
     */
    private SelectedRecycleAdapter mSelectedAdatper;
    private UnSelectedRecycleAdapter mUnSelectedAdatper;
    /**
     * Built in initEvent around the picked-channel adapter; it is attached to the top grid only
     * when edit mode starts, so dragging works only while editing.
     */
    private ItemTouchHelper mItemTouchHelper;
     private Handler mHandler = new Handler();
     /**
      * This same list object is handed to the picked adapter through setData, so the adapter's
      * move, add and remove calls change it directly; its size and order are what the save sends.
      */
     private List<NewModuleBean.BodyBean.ChannelListBean> mSelectedList = new ArrayList<>();
     /**
      * Shared with the full-list adapter; its indexes line up one-to-one with mSelected.
      */
     private List<NewModuleBean.BodyBean.ChannelListBean> mUnSelectedList = new ArrayList<>();
     /**
      * Read by both adapters while binding to show or hide the item icons, and by the full-list
      * tap handler to allow adding.
      */
     private boolean isEditMode = false;
     private NewModuleBean officalModuleBean;
     private NewModuleBean citizenModuleBean;
     /**
      * Either "offical" or "citizen"; it picks the titles, the intent extra key and which request
      * pair is used.
      */
     private String customType;
     /**
      * Collects every request subscription so onDestroy can cancel those still running.
      */
     private CompositeDisposable mDisposables = new CompositeDisposable();

     @Override
     protected int getLayoutResId() {
         return R.layout.activity_customi_service;
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         // ButterKnife must bind the views before initView uses them, and initView must run before
         // getData fills the adapters.
         super.onCreate(savedInstanceState);
         ButterKnife.bind(this);
         initView();
         initEvent();
         getData();
     }

     /**
      * Fills both grids for the requested type; if the type matches neither value, nothing loads
      * and both grids stay empty.
      */
     private void getData() {
         // The intent must carry extras; otherwise getExtras() returns null and this line throws.
         customType = getIntent().getExtras().getString("type");
         if ("offical".equals(customType)) {
             titleTv.setText("定制政务办公");
             selectedTv.setText("已选政务");
             allTv.setText("全部政务");
             officalModuleBean = (NewModuleBean) getIntent().getExtras().getSerializable("officalModuleBean");
             if (officalModuleBean != null){
                 LogUtil.e("mating"," officalModuleBean : "+officalModuleBean);
                 // The full list is replaced, and mSelected is rebuilt with one false per entry
                 // before the async fetch can mark picked indexes.
                 mUnSelectedList.clear();
                 mUnSelectedList.addAll(officalModuleBean.getBody().getChannelList());
                 mSelected = new ArrayList<>(mUnSelectedList.size());
                 for (int i = 0; i < mUnSelectedList.size(); i++) {
                     mSelected.add(false);
                 }
                 mUnSelectedAdatper.setData(mUnSelectedList);
                 // Runs asynchronously; the picked list and flags are filled later on the main
                 // thread.
                 getOffiSelectedService();
             }
         }
         if ("citizen".equals(customType)) {
             titleTv.setText("定制便民服务");
             selectedTv.setText("已选服务");
             allTv.setText("全部服务");
             citizenModuleBean = (NewModuleBean) getIntent().getExtras().getSerializable("citizenModuleBean");
             if (citizenModuleBean != null){
                 LogUtil.e("mating"," officalModuleBean : "+officalModuleBean);
                 mUnSelectedList.clear();
                 mUnSelectedList.addAll(citizenModuleBean.getBody().getChannelList());
                 mSelected = new ArrayList<>(mUnSelectedList.size());
                 for (int i = 0; i < mUnSelectedList.size(); i++) {
                     mSelected.add(false);
                 }
                 mUnSelectedAdatper.setData(mUnSelectedList);
                 getCitiSelectedService();
             }
         }
     }

     /**
      * Posts {"userId": stored id} to the government picked-channel endpoint. Only a status of 200
      * changes any state; other statuses are ignored and errors are only logged.
      */
     private void getOffiSelectedService() {
         JsonObject jsonObject = new JsonObject();
         jsonObject.addProperty("userId", SPUtil.getString(("userId")));
         LogUtil.e("mating"," userId : "+SPUtil.getString(("userId")));
         NetworkHelper.service
                 .getGoverSelectedService(jsonObject)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Observer<NewModuleBean>() {
                     @Override
                     public void onSubscribe(Disposable d) {
                         // Registering the subscription lets onDestroy cancel the request so no
                         // callback runs on a destroyed screen.
                         mDisposables.add(d);
                     }

                     @Override
                     public void onNext(NewModuleBean newModuleBean) {
                         LogUtil.e("mating"," result : "+newModuleBean);
                         int status = newModuleBean.getStatus();
                         if (status == 200){
                             List<NewModuleBean.BodyBean.ChannelListBean> list = newModuleBean.getBody().getChannelList();
                             mSelectedList.clear();
                             mSelectedList.addAll(list);
                             // The adapter now holds mSelectedList itself, not a copy.
                             mSelectedAdatper.setData(mSelectedList);
                             //设置已经选中的项
                             for (int i = 0; i < mSelectedList.size(); i++) {
                                 for (int j = 0; j < mUnSelectedList.size(); j++) {
                                     if (mSelectedList.get(i).getId().equals(mUnSelectedList.get(j).getId())){
                                         mSelected.set(j,true);
                                         break;
                                     }
                                 }
                             }
                         }
                     }

                     @Override
                     public void onError(Throwable e) {
                         Log.e("mating"," 获取政务已选服务失败 : "+e.getMessage());
                     }

                     @Override
                     public void onComplete() {

                     }
                 });


     }

     /**
      * Same flow as getOffiSelectedService, but against the citizen picked-channel endpoint.
      */
     private void getCitiSelectedService() {
         JsonObject jsonObject = new JsonObject();
         jsonObject.addProperty("userId", SPUtil.getString(("userId")));
         LogUtil.e("mating"," userId : "+SPUtil.getString(("userId")));
         NetworkHelper.service
                 .getCitizenSelectedService(jsonObject)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Observer<NewModuleBean>() {
                     @Override
                     public void onSubscribe(Disposable d) {
                         mDisposables.add(d);
                     }

                     @Override
                     public void onNext(NewModuleBean newModuleBean) {
                         LogUtil.e("mating"," result : "+newModuleBean);
                         int status = newModuleBean.getStatus();
                         if (status == 200){
                             List<NewModuleBean.BodyBean.ChannelListBean> list = newModuleBean.getBody().getChannelList();
                             mSelectedList.clear();
                             mSelectedList.addAll(list);
                             mSelectedAdatper.setData(mSelectedList);
                             //设置已经选中的项
                             for (int i = 0; i < mSelectedList.size(); i++) {
                                 for (int j = 0; j < mUnSelectedList.size(); j++) {
                                     if (mSelectedList.get(i).getId().equals(mUnSelectedList.get(j).getId())){
                                         mSelected.set(j,true);
                                         break;
                                     }
                                 }
                             }
                         }
                     }

                     @Override
                     public void onError(Throwable e) {
                         Log.e("mating"," 获取已选服务失败 : "+e.getMessage());
                     }

                     @Override
                     public void onComplete() {

                     }
                 });


     }


     /**
      * Both grids use four columns, and the spacing decoration is given the same span count of 4.
      */
     private void initView() {
        mRecycleSelected.setLayoutManager(new GridLayoutManager(this, 4));
        mSelectedAdatper = new SelectedRecycleAdapter(this);
        mRecycleSelected.setAdapter(mSelectedAdatper);
        mRecycleSelected.addItemDecoration(new GridSpacingItemDecoration(4,28,true));
         mRecycleUnSelected.setLayoutManager(new GridLayoutManager(this, 4));
         mUnSelectedAdatper = new UnSelectedRecycleAdapter(this);
         mRecycleUnSelected.setAdapter(mUnSelectedAdatper);
         mRecycleUnSelected.addItemDecoration(new GridSpacingItemDecoration(4,28,true));
    }


     /**
      * Wires the touch handling: reorder and remove on the picked grid, and add on the full grid.
      */
     private void initEvent(){
         // The picked adapter implements the position-change callback, so drags end in its
         // onItemMove.
         ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(mSelectedAdatper);
         mItemTouchHelper = new ItemTouchHelper(callback);

         // Taps and long presses on picked items are accepted but do nothing.
         mSelectedAdatper.setOnItemClickListener(new OnItemClickListener() {
             @Override
             public void onItemClickListener(int position, RecyclerView.ViewHolder holder) {
             }

             @Override
             public void onItemLongClickListener(int position) {

             }
         });

         mSelectedAdatper.setOnDeleteIconClickListener(new OnDeleteIconClickListener() {
             @Override
             public void onDeleteIconClick(int position) {
                 // Refuses to remove once only four or fewer remain, so the picked list never
                 // drops below four through this icon.
                 if (mSelectedList.size() < 5){
                     Toast.makeText(CustomServiceActivity.this,"不能少于4个定制功能",Toast.LENGTH_SHORT).show();
                 }else {
                     // The item is read before removeData deletes it. The full-list adapter's
                     // addData ignores the position argument and only clears the matching flag.
                     mUnSelectedAdatper.addData(mSelectedList.get(position),mUnSelectedList.size() );
                     mSelectedAdatper.removeData(position);
                 }
             }
         });

         mUnSelectedAdatper.setOnItemClickListener(new OnItemClickListener() {
             @Override
             public void onItemClickListener(int position, RecyclerView.ViewHolder holder) {
                 NewModuleBean.BodyBean.ChannelListBean bean = mUnSelectedList.get(position);

                 // Only a channel not yet flagged can be added, and only in edit mode. It is
                 // appended to the end of the picked list, and its flag is then set through
                 // removeData.
                 boolean change = mSelected.get(position);
                 if (!change && isEditMode){
                     mSelectedAdatper.addData(mUnSelectedList.get(position),mSelectedList.size() );
                     mUnSelectedAdatper.removeData(position);
                 }
             }

             @Override
             public void onItemLongClickListener(int position) {

             }
         });


     }

     /**
      * Back closes the screen. OK either saves, when editing with exactly 8 picks, or switches
      * into edit mode.
      */
     @OnClick({R.id.iv_back, R.id.tv_ok})
     void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                if (isEditMode){
                    // A save needs exactly eight picks, no more and no fewer.
                    if (mSelectedList.size() != 8){
                        ToastUtils.longToast("必须定制8个栏目");
                    }else {
                        if ("offical".equals(customType)){
                            saveCustomOffiModule();
                        } else if ("citizen".equals(customType)){
                            saveCustomCitizenModule();
                        }
                    }
                }else {
                    isEditMode = true;
                    mTvOk.setText("完成");
                    mTvTips.setVisibility(View.VISIBLE);
                    // Attaching the helper enables dragging. The two full rebinds make every cell
                    // show its icon now that isEditMode is true.
                    mItemTouchHelper.attachToRecyclerView(mRecycleSelected);
                    mSelectedAdatper.notifyDataSetChanged();
                    mUnSelectedAdatper.notifyDataSetChanged();
                }


                break;
        }

     }


     /**
      * Returns to view mode: hides the hint and detaches the drag helper, so the picked grid can
      * no longer be reordered.
      */
     private void refreshStatus(){
         isEditMode = false;
         mTvOk.setText("编辑");
         mTvTips.setVisibility(View.INVISIBLE);
         mItemTouchHelper.attachToRecyclerView(null);
     }


     /**
      * Renders the picked channels and applies drag moves, inserts and removals directly to the
      * list given to setData.
      */
     public class SelectedRecycleAdapter extends RecyclerView.Adapter<SelectedRecycleAdapter.MyViewHolder> implements ItemTouchHelperCallback.OnItemPositionChangeListener{

        private Context mContext;
        private List<NewModuleBean.BodyBean.ChannelListBean> mDatas = new ArrayList<>();
        private OnItemClickListener mListener;
        private OnDeleteIconClickListener mDeleteListener;
        public SelectedRecycleAdapter(Context context){
            mContext = context;
        }


         public void setOnItemClickListener(OnItemClickListener listener) {
            mListener = listener;
        }

         public void setOnDeleteIconClickListener(OnDeleteIconClickListener listener) {
            mDeleteListener = listener;
        }

        /**
         * Keeps the caller's list by reference, so later edits here also change that list.
         */
        public void setData(List<NewModuleBean.BodyBean.ChannelListBean> list){
            mDatas = list;
            notifyDataSetChanged();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv;
            TextView tv;
            ImageView ivHandle;
            public MyViewHolder(View view) {
                super(view);
                iv = view.findViewById(R.id.iv);
                tv = view.findViewById(R.id.tv);
                ivHandle = view.findViewById(R.id.iv_handle);
            }
        }



        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_module_selected, parent, false);
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final NewModuleBean.BodyBean.ChannelListBean bean = mDatas.get(position);
            holder.tv.setText(bean.getName());
            Picasso.with(mContext).load(bean.getIcon()).
                    error(R.drawable.aio_image_default_round).
                    networkPolicy(NetworkPolicy.NO_CACHE).
                    placeholder(R.drawable.aio_image_default_round).
                    into(holder.iv);
            // The remove icon appears only in edit mode; INVISIBLE keeps its space, so cell sizes
            // do not change when toggling.
            holder.ivHandle.setVisibility(isEditMode? View.VISIBLE :View.INVISIBLE);
            holder.ivHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays correct after drags or
                    // removals. NO_POSITION is skipped for items that are leaving the list.
                    int pos = holder.getLayoutPosition();
                    if (mDeleteListener != null && pos != RecyclerView.NO_POSITION){
                        mDeleteListener.onDeleteIconClick(pos);
                    }

                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClickListener(position,holder);

                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.onItemLongClickListener(position);
                    // Returning false leaves the long press unconsumed, so Android still delivers
                    // a click when the finger lifts.
                    return false;
                }
            });
        }
        @Override
        public int getItemCount() {
            return mDatas.size();
        }

         /**
          * Drag callback: the item is removed and reinserted at the target. For example, [A,B,C,D]
          * moved from 0 to 2 becomes [B,C,A,D]. Returning true accepts the move.
          */
         @Override
         public boolean onItemMove(int fromPosition, int toPosition) {
             NewModuleBean.BodyBean.ChannelListBean bean = mDatas.get(fromPosition);
             mDatas.remove(fromPosition);
             mDatas.add(toPosition, bean);
             notifyItemMoved(fromPosition, toPosition);
             return true;
         }



         /**
          * The activity passes the current size as the position, so new picks are appended at the
          * end.
          */
         public void addData(NewModuleBean.BodyBean.ChannelListBean bean, int position) {
             mDatas.add(position, bean);
             notifyItemInserted(position);
         }


         /**
          * Deletes the item at the given index and refreshes the grid.
          */
         public void removeData(int position) {
             LogUtil.e("mating"," remove : "+position);
             mDatas.remove(position);
             notifyDataSetChanged();
             notifyItemRemoved(position);
         }

    }



     /**
      * One flag per mUnSelectedList index, true when that channel is in the picked list. It is
      * null until getData finds a bean; the full grid only binds rows when that list is non-empty,
      * which needs the flags.
      */
     private List<Boolean> mSelected;


     /**
      * Renders the full channel list. It never inserts or removes rows: its addData and removeData
      * only flip entries in mSelected and rebind.
      */
     public class UnSelectedRecycleAdapter extends RecyclerView.Adapter<UnSelectedRecycleAdapter.MyViewHolder> {

        private Context mContext;
        private List<NewModuleBean.BodyBean.ChannelListBean> mDatas = new ArrayList<>();

        private OnItemClickListener mListener;
        public UnSelectedRecycleAdapter(Context context){
            mContext = context;

         }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mListener = listener;
        }

        public void setData(List<NewModuleBean.BodyBean.ChannelListBean> list){
            mDatas = list;
            notifyDataSetChanged();
        }




        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv;
            TextView tv;
            ImageView ivHandle;
            public MyViewHolder(View view) {
                super(view);
                iv = view.findViewById(R.id.iv);
                tv = view.findViewById(R.id.tv);
                ivHandle = view.findViewById(R.id.iv_handle);
            }
        }



        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected, parent, false);
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final NewModuleBean.BodyBean.ChannelListBean bean = mDatas.get(position);
            // The flag chooses the icon, the picked mark when true or the add mark when false; the
            // icon is visible only in edit mode.
            boolean value = mSelected.get(position);
            holder.tv.setText(bean.getName());
            Picasso.with(mContext).load(bean.getIcon()).
                    error(R.drawable.aio_image_default_round).
                    networkPolicy(NetworkPolicy.NO_CACHE).
                    placeholder(R.drawable.aio_image_default_round).
                    into(holder.iv);
            holder.ivHandle.setVisibility(isEditMode ? View.VISIBLE : View.INVISIBLE);

            if (value){
                holder.ivHandle.setImageResource(R.drawable.btn_service_custom_selected);
            }else {
                holder.ivHandle.setImageResource(R.drawable.btn_service_custom_add);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null){
                        // Passes the click-time layout position so the handler indexes
                        // mUnSelectedList and mSelected correctly.
                        mListener.onItemClickListener(holder.getLayoutPosition(),holder);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Clears the flag of the channel whose id matches the given bean, at its first match, and
         * rebinds the whole grid. The position argument is not used.
         */
        public void addData(NewModuleBean.BodyBean.ChannelListBean bean, int position) {

            for (int i = 0; i < mUnSelectedList.size(); i++) {
                if (bean.getId().equals(mUnSelectedList.get(i).getId())){
                    mSelected.set(i,false);
                    break;
                }
            }
            mUnSelectedAdatper.notifyDataSetChanged();
        }


        /**
         * Marks the row at the given index as picked and rebinds only that cell, so its icon
         * switches to the picked mark.
         */
        public void removeData(int position) {
            mSelected.set(position, true);
            notifyItemChanged(position);
        }
    }


      /**
       * Click callbacks used by both grids; position is the row index within that grid.
       */
      public interface OnItemClickListener {

         public void onItemClickListener(int position, RecyclerView.ViewHolder holder);

         public void onItemLongClickListener(int position);
    }


      /**
       * Raised by the remove icon with the picked item's current index.
       */
      public interface OnDeleteIconClickListener {
         public void onDeleteIconClick(int position);
    }



      @Override
      protected void onDestroy() {
          // clear() cancels requests still running, but keeps the container reusable; it runs
          // before super.onDestroy().
          mDisposables.clear();
          super.onDestroy();
      }


    /**
     * Sends the picked ids in their current on-screen order, so drags are kept. For example, ids
     * 12 and 5 become the body {"userId": ..., "channelList": ["12","5"]}. The ids are serialized
     * with Gson and reparsed into a JsonArray to fit into the JsonObject body.
     */
    private void saveCustomOffiModule() {
        List<String> list = new ArrayList<>(mSelectedList.size());
        for (int i = 0; i < mSelectedList.size(); i++) {
            list.add(mSelectedList.get(i).getId()+"");
        }
        // The dialog is dismissed in both onSuccess and onError.
        showProgressDialog("正在保存");
        Gson gson = new Gson();
        String json = gson.toJson(list);
        JsonParser parser = new JsonParser();
        JsonArray array = parser.parse(json).getAsJsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", SPUtil.getString(("userId")));
        jsonObject.add("channelList",array);
        LogUtil.e("mating"," channelList : "+array);
        NetworkHelper.service
                .saveGoverSelectedService(jsonObject).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<SaveModuleBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(SaveModuleBean saveModuleBean) {
                        dissmissProgressDialog();
                        int status = saveModuleBean.getStatus();
                        // On 200 the home refresh event is posted, then MainActivity is started;
                        // this activity is not finished here. Any other status only shows the
                        // failure toast.
                        if (status == 200){
                            ToastUtils.longToast("定制栏目保存成功");
                            EventBus.getDefault().post(new RefreshHomeEvent());
                            startActivity(new Intent(CustomServiceActivity.this, MainActivity.class));
                        }else {
                            Log.e("mating"," 定制栏目保存失败 : " );
                            ToastUtils.longToast("栏目定制保存失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dissmissProgressDialog();
                        ToastUtils.longToast("栏目定制保存失败");
                        Log.e("mating"," 定制栏目保存失败 : "+e.getMessage());
                    }
                });
    }

     /**
      * Same save flow as saveCustomOffiModule, but posted to the citizen save endpoint.
      */
     private void saveCustomCitizenModule() {
         List<String> list = new ArrayList<>(mSelectedList.size());
         for (int i = 0; i < mSelectedList.size(); i++) {
             list.add(mSelectedList.get(i).getId()+"");
         }
         showProgressDialog("正在保存");
         Gson gson = new Gson();
         String json = gson.toJson(list);
         JsonParser parser = new JsonParser();
         JsonArray array = parser.parse(json).getAsJsonArray();
         JsonObject jsonObject = new JsonObject();
         jsonObject.addProperty("userId", SPUtil.getString(("userId")));
         jsonObject.add("channelList",array);
         LogUtil.e("mating"," channelList : "+array);
         NetworkHelper.service
                 .saveCitizenSelectedService(jsonObject).subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new SingleObserver<SaveModuleBean>() {
                     @Override
                     public void onSubscribe(Disposable d) {
                         mDisposables.add(d);
                     }

                     @Override
                     public void onSuccess(SaveModuleBean saveModuleBean) {
                         dissmissProgressDialog();
                         int status = saveModuleBean.getStatus();
                         if (status == 200){
                             ToastUtils.longToast("定制栏目保存成功");
                             EventBus.getDefault().post(new RefreshHomeEvent());
                             startActivity(new Intent(CustomServiceActivity.this, MainActivity.class));
                         }else {
                             Log.e("mating"," 定制栏目保存失败 : " );
                             ToastUtils.longToast("栏目定制保存失败");
                         }
                     }

                     @Override
                     public void onError(Throwable e) {
                         dissmissProgressDialog();
                         ToastUtils.longToast("栏目定制保存失败");
                         Log.e("mating"," 定制栏目保存失败 : "+e.getMessage());
                     }
                 });
     }





}
