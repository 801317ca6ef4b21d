/*
 * Shows a vertical list of albums under a banner header: init builds the adapter, then requests
 * albums and fills the list when the reply arrives on the main thread. Tapping a row opens
 * QiMengListActivity for that album.
 */
package com.rallalio.historystory.ui.dashboard;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rallalio.historystory.QiMengListActivity;
import com.rallalio.historystory.R;
import com.rallalio.historystory.bean.QiMengList;
import com.rallalio.historystory.databinding.FragmentDashboardBinding;
import com.rallalio.historystory.net.HttpEngine;
import com.rallalio.mylibrary.base.BaseFragment;
import com.rallalio.mylibrary.net.observer.BaseObserver;

public class DashboardFragment extends BaseFragment<FragmentDashboardBinding> {

    private QiMengAdapter qiMengAdapter;

    @Override
    protected void init() {
        // The adapter must exist before initData runs, because the success callback writes into
        // it.
        initRecycleView();
        initData();
    }

    private void initRecycleView() {
        qiMengAdapter = new QiMengAdapter();
        binding.recycleView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        binding.recycleView.setAdapter(qiMengAdapter);
        qiMengAdapter.addHeaderView(getBannerView());
        qiMengAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position is used directly as an index into getData() to read the album's name,
                // id and image.
                QiMengListActivity.goToQiMengListActivity(requireActivity(),
                        qiMengAdapter.getData().get(position).getName(),qiMengAdapter.getData().get(position).getId(),position,qiMengAdapter.getData().get(position).getImage());
            }
        });
    }

    private View getBannerView() {
        // attachToRoot is false so the banner gets the RecyclerView's layout params without being
        // added to it; the adapter adds it as a header.
        return LayoutInflater.from(requireActivity()).inflate(R.layout.qimeng_banner, binding.recycleView, false);
    }

    private void initData() {
        // Only page 1 with pid 76 is requested; no later pages are loaded here.
        HttpEngine.getHomeData(1, 76, new BaseObserver<QiMengList>() {
            @Override
            public void onSuccess(QiMengList qiMengList) {
                // Replaces the adapter's list; this assumes the reply's info and its data list are
                // both present.
                qiMengAdapter.setList(qiMengList.getInfo().getData());
            }

            // On failure the list stays empty and only the banner shows.
            @Override
            public void onFail(String msg) {

            }
        });
    }
}
