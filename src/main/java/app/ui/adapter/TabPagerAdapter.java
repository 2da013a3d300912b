/*
 * Supplies three tabs to a pager: titles come from string resources, and getItem builds a new
 * fragment for position 0, 1 or 2. The list behind getFragment starts with one shared placeholder
 * Fragment in all three slots, and each slot is replaced once its page is built.
 */
package app.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import androidx.legacy.app.FragmentPagerAdapter;

import app.eldavio.ui.CompanyDetailsFragment;
import app.eldavio.ui.PersonalDetailsFragment;
import app.eldavio.ui.ThirdTabFragment;

import res.StringIds;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter{

    /**
     * The last fragment built by getItem, not necessarily the page on screen.
     */
    Fragment currentFragment=null;
    ArrayList fragments;
    private String[] titles;
    private Context context;

    public TabPagerAdapter(Context context, FragmentManager manager) {

        super(manager);
        this.context=context;

        fragments=new ArrayList();
        titles=new String[3];

        Fragment fragment = new Fragment();
        titles[0] = context.getResources().getString(StringIds.tab_title_1);
        titles[1]=context.getResources().getString(StringIds.tab_title_2);
        titles[2]=context.getResources().getString(StringIds.tab_title_3);

        for(int i=0;i<3;i++)
        {
            fragments.add(fragment);
        }
    }


    public Fragment getFragment(int pos)
    {
        return (Fragment) fragments.get(pos);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {

        if(position==0)
        {
            currentFragment=new CompanyDetailsFragment();
        }else if(position==1)
        {
            currentFragment=new PersonalDetailsFragment();
        }else if(position==2) {
            currentFragment=new ThirdTabFragment();
        }

        // FragmentPagerAdapter calls getItem only when the manager has no fragment for that page,
        // so a slot keeps the placeholder until its page is built here.
        fragments.set(position, currentFragment);
        return currentFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


}
