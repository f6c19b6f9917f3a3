package com.velnenor.hostapp.everest.menu.about;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.velnenor.hostapp.everest.application.EverestApplication;
import com.velnenor.hostapp.everest.firstpage.EverestFirstPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = EverestApplication.class)
public class ScratchAboutTest {
    @Test
    public void run() throws Exception {
        EverestFirstPageActivity home = Robolectric.buildActivity(EverestFirstPageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.Menu menu = ((android.support.v7.widget.Toolbar) home.findViewById(com.velnenor.hostapp.everest.R.id.toolbar_actionbar)).getMenu();
        System.err.println("SCR menu " + menu.size() + " " + menu.getItem(0).getTitle() + " enabled " + menu.getItem(0).isEnabled());
        home.onOptionsItemSelected(menu.findItem(com.velnenor.hostapp.everest.R.id.action_about));
        android.content.Intent i = shadowOf(home).getNextStartedActivity();
        System.err.println("SCR about intent " + i);
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = (ListView) a.findViewById(android.R.id.list);
        lv.measure(0, 0); lv.layout(0, 0, 1080, 2000);
        for (int k = 0; k < lv.getAdapter().getCount(); k++) { AboutItem it = (AboutItem) lv.getAdapter().getItem(k); System.err.println("SCR row " + it.title + " | " + it.summary); }
        lv.getAdapter().getView(4, null, lv).performClick();
        System.err.println("SCR open source intent " + shadowOf(a).getNextStartedActivity());
        lv.getAdapter().getView(3, null, lv).performClick();
        System.err.println("SCR terms intent " + shadowOf(a).getNextStartedActivity());
    }
}
