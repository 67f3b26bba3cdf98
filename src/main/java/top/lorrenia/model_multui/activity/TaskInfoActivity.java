/*
 * Builds a fixed list of five offer-wall rows in code and shows them in TaskInfoAdapter. No server
 * call is made. A tap looks up the row by position and passes its taskKey and taskSecret to the
 * PlayGameUtil launcher that matches its taskType.
 */
package top.lorrenia.model_multui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.adapter.TaskInfoAdapter;
import top.lorrenia.model_multui.bean.TaskBean;
import top.lorrenia.model_ui.PlayGameUtil;
import top.lorrenia.model_ui.activity.BaseActivity;

/**
 * The task list: one row per offer wall, and a tap opens that wall through PlayGameUtil. The
 * taskType codes follow the play rows of GameListFragment (1 xw, 2 jhl, 3 mgj, 4 xsw), with 5 for
 * tj.
 */
public class TaskInfoActivity extends BaseActivity {
    private TaskInfoAdapter mAdapter;

    @Override
    public int initLayout() {
        return R.layout.activity_task_info;
    }

    @Override
    public String toolTitle() {
        return "任务中心";
    }

    @Override
    public void initData() {
        initToolBar(superRootView);
        // The order of the adds is the order of the rows on screen.
        ArrayList<TaskBean> tasks = new ArrayList<>();
        tasks.add(new TaskBean("闲玩试玩", R.drawable.game1, "试玩游戏领金币",
                "1", "YOUR_XW_APP_ID", "YOUR_XW_APP_KEY"));
        tasks.add(new TaskBean("巨好量试玩", R.drawable.game2, "试玩游戏领金币",
                "2", "YOUR_JHL_APP_ID", "YOUR_JHL_APP_KEY"));
        tasks.add(new TaskBean("蘑菇星球试玩", R.drawable.game3, "试玩游戏领金币",
                "3", "YOUR_MGJ_APP_ID", "YOUR_MGJ_APP_KEY"));
        tasks.add(new TaskBean("悬赏任务", R.drawable.game4, "完成悬赏领金币",
                "4", "YOUR_XSW_APP_ID", "YOUR_XSW_APP_KEY"));
        tasks.add(new TaskBean("游戏试玩", R.drawable.game5, "试玩游戏领金币",
                "5", "YOUR_TJ_APP_ID", "YOUR_TJ_APP_KEY"));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TaskInfoAdapter(tasks);
        recyclerView.setAdapter(mAdapter);
        // The position comes from the adapter, so getItem returns the same TaskBean that was drawn
        // in that row.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            TaskBean task = mAdapter.getItem(position);
            // taskType is compared as a string, so the codes must be the exact text "1" to "5".
            // Any other value falls to default and the tap does nothing.
            switch (task.taskType) {
                case "1":
                    // A new PlayGameUtil is made for each tap, so no launcher state carries over
                    // from one tap to the next.
                    new PlayGameUtil().xwStart(task.taskKey, task.taskSecret);
                    break;
                case "2":
                    new PlayGameUtil().jhlStart(task.taskKey, task.taskSecret);
                    break;
                case "3":
                    new PlayGameUtil().mgjStart(task.taskKey, task.taskSecret);
                    break;
                case "4":
                    new PlayGameUtil().xswStart(task.taskKey, task.taskSecret);
                    break;
                case "5":
                    new PlayGameUtil().tjStart(task.taskKey, task.taskSecret);
                    break;
                default:
                    break;
            }
        });
    }
}
