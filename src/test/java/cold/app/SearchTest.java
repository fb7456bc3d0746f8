package cold.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cold.app.model.HomeItem;
import cold.app.view.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Search listings from HomeActivity. */
public class SearchTest extends AppTestBase {

    @Test
    public void searchShowsMatchesHighlightedAndCancelListsAll() throws Exception {
        String uid = register("13800000002", "pw");
        publish(uid, "冷冻海鲜 十吨", "广东,广州", "山东,济南");
        publish(uid, "水果 五吨", "广东,深圳", "江苏,南京");
        publish(uid, "冷藏药品", "四川,成都", "江苏,苏州");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.stretch_common_list);
        EditText search = home.findViewById(R.id.edit_home_search);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        search.setText("海鲜，药品");
        click(home, "搜索");
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("冷藏药品", ((HomeItem) list.getAdapter().getItem(0)).getContent());
        TextView content = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_home_item_content);
        Spanned text = (Spanned) content.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("海鲜", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        home.findViewById(R.id.tv_home_search_cancel).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("", search.getText().toString());

        search.setText("水果");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("水果 五吨", ((HomeItem) list.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void anEmptyWordOnTheKeyboardGivesTheTip() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EditText search = home.findViewById(R.id.edit_home_search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", toast());
    }
}
