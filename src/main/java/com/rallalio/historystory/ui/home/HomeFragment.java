/*
 * Builds the home screen: a two-column grid of seven fixed story collections under a banner
 * header, with the data created locally from resource ids and no network request. Tapping a cell
 * opens StoryListActivity with that collection's title, resource ids and position. A report button
 * opens a confirm dialog whose confirm action only shows a toast.
 */
package com.rallalio.historystory.ui.home;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rallalio.historystory.R;
import com.rallalio.historystory.StoryListActivity;
import com.rallalio.historystory.bean.HomeBean;
import com.rallalio.historystory.databinding.FragmentHomeBinding;
import com.rallalio.historystory.dialog.JuBaoDialog;
import com.rallalio.mylibrary.base.BaseFragment;
import com.rallalio.mylibrary.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<FragmentHomeBinding> {

    private HomeAdapter homeAdapter;

    @Override
    protected void init() {
        initRecycleView();
    }

    private void initRecycleView() {
        homeAdapter = new HomeAdapter();
        binding.recycleView.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
        binding.recycleView.setAdapter(homeAdapter);
        homeAdapter.addHeaderView(getBannerView());
        // The data is set once here; nothing in this fragment changes the list afterwards.
        homeAdapter.setList(getHomeData());
        homeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position indexes getData(), whose order is the order built in getHomeData, so
                // tapping the third cell passes position 2.
                StoryListActivity.gotoStoryListActivity(requireActivity(), homeAdapter.getData().get(position).getTitle(),
                        homeAdapter.getData().get(position).getResourceId(), homeAdapter.getData().get(position).getAudioResourceId(), position);
            }
        });
        binding.juBao.setOnClickListener(view -> showJuBaoDialog());
    }

    //举报提示框
    private void showJuBaoDialog() {
        JuBaoDialog juBaoDialog = new JuBaoDialog(new JuBaoDialog.MyDialogInterface() {
            @Override
            public void sureIsClick() {
                // Confirming only shows a success toast; no request is sent.
                ToastUtils.show("已举报成功");
            }

            @Override
            public void cancelIsClick() {

            }
        });
        juBaoDialog.setSureText("确认");
        juBaoDialog.setCancelButton("取消");
        // The dialog is shown through the parent fragment manager under the tag loginOut.
        juBaoDialog.show(getParentFragmentManager(), "loginOut");
    }

    private View getBannerView() {
        return LayoutInflater.from(requireActivity()).inflate(R.layout.home_banner, binding.recycleView, false);
    }

    private List<HomeBean> getHomeData() {
        List<HomeBean> mList = new ArrayList<>();
        // Each entry takes a title, a cover mipmap and two array resources, a MusicTitle and a
        // MusicSource array sharing the same number suffix.
        mList.add(new HomeBean("中国五千年历史故事(男生)", R.mipmap.home1, R.array.MusicTitle0001, R.array.MusicSource0001));
        mList.add(new HomeBean("野史下酒有趣的历史故事", R.mipmap.home2, R.array.MusicTitle0002, R.array.MusicSource0002));
        mList.add(new HomeBean("中国经典历史故事(女生)", R.mipmap.home3, R.array.MusicTitle0003, R.array.MusicSource0003));
        mList.add(new HomeBean("幼儿的中国历史故事", R.mipmap.home4, R.array.MusicTitle0004, R.array.MusicSource0004));
        mList.add(new HomeBean("中国历史故事剧场版", R.mipmap.home5, R.array.MusicTitle0005, R.array.MusicSource0005));
        mList.add(new HomeBean("世界历史故事(男生睡前版)", R.mipmap.home6, R.array.MusicTitle0006, R.array.MusicSource0006));
        mList.add(new HomeBean("儿童世界历史故事(童音)", R.mipmap.home7, R.array.MusicTitle0007, R.array.MusicSource0007));
        return mList;
    }
}
