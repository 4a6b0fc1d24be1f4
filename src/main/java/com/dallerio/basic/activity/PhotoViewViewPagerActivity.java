package com.dallerio.basic.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallerio.areajzdochome.R;
import com.dallerio.common.Constant;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 查看大图：左右滑动浏览图片，点击图片返回
 */
public class PhotoViewViewPagerActivity extends ActivitySupport {

    private ArrayList<String> imagePathList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoview_viewpager_layout);
        imagePathList = getIntent().getStringArrayListExtra("IMAGE_PATH_LIST");
        if (imagePathList == null) {
            imagePathList = new ArrayList<String>();
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.photo_viewpager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.setCurrentItem(getIntent().getIntExtra("IMAGE_PATH_INDEX", 0));
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imagePathList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoViewViewPagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            String path = imagePathList.get(position);
            if (path != null && new File(path).exists()) {
                // 本地图片（刚拍摄或选择的）
                Picasso.with(PhotoViewViewPagerActivity.this).load(new File(path)).placeholder(R.mipmap.list_placeholder).error(R.mipmap.list_placeholder).into(imageView);
            } else if (path != null && path.startsWith("http")) {
                Picasso.with(PhotoViewViewPagerActivity.this).load(path).placeholder(R.mipmap.list_placeholder).error(R.mipmap.list_placeholder).into(imageView);
            } else {
                // 服务器上保存的路径
                Picasso.with(PhotoViewViewPagerActivity.this).load(Constant.AREA_API_FILE_ADDRESS + path).placeholder(R.mipmap.list_placeholder).error(R.mipmap.list_placeholder).into(imageView);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
