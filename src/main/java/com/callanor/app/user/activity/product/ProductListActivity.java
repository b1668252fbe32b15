/*
 * Lists products in a grid, filled from one GET request for the first 50 items, and opens
 * ProductActivity with the product the user taps. onCreate binds the views, hides the empty view,
 * wires the adapter and listeners, then starts the request. The empty view appears when the server
 * reports failure, returns zero results or the request fails, and tapping it retries.
 * mProductListBeans is both the adapter's data and the lookup for clicks, so the two must stay in
 * the same order.
 */
package com.callanor.app.user.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.adapter.ProductListAdapter;
import com.callanor.app.user.model.ProductListBean;
import com.callanor.app.user.util.OkHttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListActivity extends BaseActivity {

    @BindView(R.id.titleBar_back)
    ImageButton titleBarBack;
    @BindView(R.id.titleBar_title)
    TextView titleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView titleBarNext;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.refresh)
    ImageView refresh;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.gl_product_list)
    GridView glProductList;

    private ProductListAdapter mProductListAdapter;
    /**
     * Only ever appended to and never cleared, so a retry that succeeds adds its items after any
     * already held.
     */
    private List<ProductListBean.AttributesBean.ListBean> mProductListBeans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        ButterKnife.bind(this);

        initUI();
        initData();
        httpGetProductList();

    }

    private void initUI() {
        titleBarTitle.setText("专业产品");
        llEmpty.setVisibility(View.GONE);
    }

    private void initData() {
        mProductListAdapter = new ProductListAdapter(this);
        glProductList.setAdapter(mProductListAdapter);
        glProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Intent intent = new Intent(ProductListActivity.this, ProductActivity.class);
                // Relies on the grid position matching the index in mProductListBeans, the list
                // given to the adapter; ProductActivity reads the bean back with
                // getSerializableExtra under the same key.
                intent.putExtra("mProductListBeans", mProductListBeans.get(position));
                startActivity(intent);
            }
        });
        titleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a no-data toast, then retries the request.
                showCusToast("暂无数据");
                httpGetProductList();
            }
        });
    }

    private void httpGetProductList() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Always asks for page 1 with 50 items, so products past the first 50 are never requested.
        paramsMap.put("page", "1");
        paramsMap.put("pageSize", "50");
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/product/productList", OkHttpManager.TYPE_GET, paramsMap, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    // 校验返回内容是否为合法JSON
                    new JSONObject(result);
                    Gson gson = new Gson();
                    ProductListBean productListBean = gson.fromJson(result, ProductListBean.class);
                    if (productListBean.isSuccess()) {
                        // A count of 0 shows the empty view and returns before the list is read.
                        if (productListBean.getAttributes().getCount() == 0) {
                            llEmpty.setVisibility(View.VISIBLE);
                            return;//数据为空
                        }
                        List<ProductListBean.AttributesBean.ListBean> list = productListBean.getAttributes().getList();
                        mProductListBeans.addAll(list);
                        mProductListAdapter.setItems(mProductListBeans);
                    } else {
                        llEmpty.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On failure the message and the empty view are shown, so the user can tap the
                // empty view to retry.
                showCusToast(errorMsg);
                llEmpty.setVisibility(View.VISIBLE);
            }
        });


    }
}
