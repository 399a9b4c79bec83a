/*
 * Shows suggested short comments as tappable rows and stays hidden until a non-empty list arrives.
 * loadAiComment picks an endpoint from the content type, fetches the suggestions, and first hands
 * the raw array to an optional save callback. It then passes only non-empty arrays to the view's
 * setData. bindView rebuilds the rows, and each row forwards its text to the registered
 * AiCommentCallback.
 */
package net.duohuo.magappx.common.comp.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;

public class AiCommentDataView extends DataView<JSONArray> {
    /**
     * This is set through setAiCommentCallback and may be null, in which case taps on rows are
     * ignored.
     */
    AiCommentCallback mAiCommentCallback;
    @BindView(R.id.box)
    LinearLayout boxV;
    public AiCommentDataView(Context context, View parent) {
        super(context,parent);
        // The view starts hidden so an empty block is not shown before any suggestions load.
        getRootView().setVisibility(View.GONE);
    }

    /**
     * Pairs a content type code with a content id. Codes 1, 2 and 3 each select their own endpoint
     * in loadAiComment.
     */
    public static class AiCommentType{
        public static final int TYPE_SHARE=2;
        public static final int TYPE_INFO=1;
        public static final int TYPE_VIDEO=3;


        int type;
        String contentId;
        public AiCommentType(int type,String contentId){
            this.type = type;
            this.contentId = contentId;
        }
    }

    @Override
    public void bindView(JSONArray array) {
        // An empty array hides the whole view. This branch does not clear the old rows, but they
        // are not shown while the root is GONE.
        if (array.size() > 0) {
            // Clearing first stops a second bind from adding duplicate rows.
            boxV.removeAllViews();
            for (int i = 0; i < array.size(); i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.ai_comment_item, null);
                TextView textV = view.findViewById(R.id.text);
                // The index is passed as a string key; for example, i = 2 looks up "2".
                String content = SafeJsonUtil.getString(array, "" + i);
                textV.setText(content);
                boxV.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mAiCommentCallback!=null){
                            // Each listener captures the text of its own row, so a tap reports
                            // that row's text.
                            mAiCommentCallback.onCommentClick(content);
                        }
                    }
                });
            }
            getRootView().setVisibility(View.VISIBLE);

        } else {
            getRootView().setVisibility(View.GONE);

        }
    }
    public interface AiCommentCallback{
        void onCommentClick(String comment);
    }
    /**
     * Receives the fetched array even when it is empty, so a caller can store the result without a
     * view.
     */
    public interface SaveDataCallback{
        void saveData(JSONArray array);
    }

    public void setAiCommentCallback(AiCommentCallback callback){
        this.mAiCommentCallback = callback;
    }

    public static void loadAiComment(AiCommentDataView dataView,AiCommentType type,SaveDataCallback saveData){
        // The empty URL is always replaced below before the request is sent; an unknown type
        // returns first.
        Net net = Net.url("");
        // each content type has its own endpoint and id parameter; unknown types load nothing
        if(AiCommentType.TYPE_SHARE == type.type){
            net.setUrl("https://app.backend.example/mag/circle/v4/show/loadRecommendShortComment");
            net.param("content_id",type.contentId);
        }else if(AiCommentType.TYPE_VIDEO == type.type){
            net.setUrl("https://app.backend.example/mag/livevideo/v2/video/loadRecommendShortComment");
            net.param("content_id",type.contentId);
        }else if(AiCommentType.TYPE_INFO == type.type){
            net.setUrl("https://app.backend.example/mag/info/v3/info/loadRecommendShortComment");
            // The info endpoint takes the id as "id", while the share and video endpoints use
            // "content_id".
            net.param("id",type.contentId);
        }else{
            return;
        }
        net.get( new Task<Result>(){
            @Override
            public void onResult(Result result) {
                if(result.success()){
                    JSONArray array = SafeJsonUtil.getJSONArray(result.json(), "data");
                    // The save callback runs before the size check, so it also sees empty results.
                    if(saveData!=null){
                        saveData.saveData(array);
                    }
                    // An empty result leaves the view untouched: it stays hidden or keeps its
                    // earlier rows.
                    if(array.size()>0){
                        // dataView may be null when a caller only wants the data saved.
                        if(dataView!=null){
                            dataView.setData(array);
                        }

                    }
                }
            }
        });
    }



}
