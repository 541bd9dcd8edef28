/*
 * Shows a three-page swipeable home screen. onCreateView inflates the layout, then onViewCreated
 * finds the ViewPager and the SmartTabLayout in it, builds the page list and hands it to a
 * FragmentPagerItemAdapter. Last, it links the tab strip to the pager.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selratix.android.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import app.profile.nearby.NearbyFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class HomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_home, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewPager pager = view.findViewById(R.id.viewpager);
        SmartTabLayout viewPagerTab = view.findViewById(R.id.tab_home);

        FragmentPagerItems pages = new FragmentPagerItems(getActivity());

        // With three pages, the farthest neighbour of any page is two pages away, which is within
        // the limit of 3, so no page is torn down while swiping.
        pager.setOffscreenPageLimit(3);

        // Pages are added in index order, so indices 0, 1 and 2 become the first, second and third
        // tab.
        for (int i = 0; i < 3; i++) {

                if (i == 0) {
                    pages.add(FragmentPagerItem.of("Recommend", NearbyFragment.class));
                } else if (i == 1) {
                    pages.add(FragmentPagerItem.of("Hot", HotUserListFragment.class));
                } else {
                    pages.add(FragmentPagerItem.of("NearBy", RecommendFragment.class));
                }


        }
        // The child fragment manager is used because the pages are nested inside this fragment, so
        // they follow its lifecycle.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(),pages);
        pager.setAdapter(adapter);
        // Called after setAdapter so that the strip can build its tabs from the adapter's page
        // titles.
        viewPagerTab.setViewPager(pager);


    }
}
