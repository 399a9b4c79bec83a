/*
 * A bottom sheet that, once built, fetches the list of content declarations from the server and
 * adds one row per entry into statementBox. The row whose id equals the passed id shows its check
 * icon. Tapping a row hands that entry's name and id to the callback and closes the sheet. Rows
 * appear only after the request returns, so the sheet can open empty. If the request fails, no
 * rows are added at all.
 */
package net.duohuo.magappx.circle.show.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;

public class ContentStatementDialog extends BottomSheetDialog{
    @BindView(R.id.statement_box)
    LinearLayout statementBox;
    public interface CheckCallback{
        void callback(String name, String id);
    }



    @SuppressLint("WrongConstant")
    public ContentStatementDialog(Context context,String id,CheckCallback callback) {
        super(context, R.style.BottomSheetDialog);
        setContentView(R.layout.view_content_statement);
        // Binding must come after setContentView, because ButterKnife looks up statementBox in the
        // content view that has just been set.
        ButterKnife.bind(this);
        // The request starts from the constructor, so each new dialog fetches the list again. Rows
        // are only built when result.success() is true.
        Net.url("https://app.backend.example//mag/circle/v2/contentDeclaration/list").get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    JSONArray list = result.getList();
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject jsonObject = SafeJsonUtil.getJSONObjectFromArray(list,i);
                        View view = LayoutInflater.from(context).inflate(R.layout.view_content_statement_item, null);
                        statementBox.addView(view);
                        TextView contentV = view.findViewById(R.id.content);
                        View checkIcon = view.findViewById(R.id.check_icon);
                        // mark the currently selected statement
                        if(SafeJsonUtil.getString(jsonObject,"id").equals(id)){
                            checkIcon.setVisibility(View.VISIBLE);
                        }else{
                            // INVISIBLE rather than GONE keeps the icon's space, so unchecked rows
                            // line up with the checked one. If id is null, equals returns false
                            // and every icon is hidden.
                            checkIcon.setVisibility(View.INVISIBLE);
                        }
                        contentV.setText(SafeJsonUtil.getString(jsonObject,"name"));
                        view.setTag(jsonObject);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With no callback, a tap does nothing and the sheet stays open.
                                if(callback!=null){
                                    callback.callback(SafeJsonUtil.getString(jsonObject,"name"),SafeJsonUtil.getString(jsonObject,"id"));
                                    dismiss();
                                }
                            }
                        });

                    }
                }
            }
        });

    }
    /**
     * The close icon dismisses without reporting any choice to the callback.
     */
    @OnClick(R.id.icon_close)
    public void onClose(){
        dismiss();
    }



}
