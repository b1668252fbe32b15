/*
 * Hosts the consult screen. One entry opens online consulting, another opens the psychologist list
 * for booking, and an embedded OrderFragment shows existing orders. A booking that returns
 * RESULT_OK under the ADD_ORDER request code makes the order list reload.
 */
package com.callanor.app.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.MainActivity;
import com.callanor.app.user.activity.homePage.ConsultActivity;
import com.callanor.app.user.activity.psychologist.PsychologistListActivity;

/**
 * 咨询：在线咨询、预约咨询师，下方为我的预约订单
 */
public class ConsultancyFragment extends Fragment {

    private OrderFragment orderFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consultancy, container, false);
        view.findViewById(R.id.tv_consult).setOnClickListener(v -> startActivity(new Intent(getActivity(), ConsultActivity.class)));
        // Started for a result, so onActivityResult can refresh the orders after a booking.
        view.findViewById(R.id.tv_psychologist).setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), PsychologistListActivity.class), MainActivity.ADD_ORDER));

        // After a recreation, the child fragment manager has already restored the OrderFragment.
        // It is therefore looked up first and only added when absent, which avoids a second copy
        // in the container.
        orderFragment = (OrderFragment) getChildFragmentManager().findFragmentById(R.id.fl_order);
        if (orderFragment == null) {
            orderFragment = new OrderFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fl_order, orderFragment).commit();
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MainActivity.ADD_ORDER && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    /**
     * 重新加载我的预约订单（预约成功后）
     */
    public void refresh() {
        // Skips the reload while the child fragment has no view yet, for example before its add
        // transaction has run.
        if (orderFragment != null && orderFragment.getView() != null) {
            orderFragment.refresh();
        }
    }
}
