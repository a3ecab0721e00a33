/*
 * Lets the user search schools by name and pick one from the results. Typed text is debounced,
 * sent to the server as a POST query, and the returned rows fill the list. onCreate injects the
 * views, reads an optional caller tag into tip, wires the search-key and row-tap listeners, then
 * calls getWord to start the text-change pipeline. The list field holds the latest rows, and a row
 * tap indexes into it by position. tip decides whether a tap opens a detail screen or hands the
 * chosen school back to the caller as a result.
 */
package com.mibelor.gkzy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.SchoolListConditionAdapter;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.model.SchoolListInfo;
import com.mibelor.gkzy.wedge.ClearEditText;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.GsonConverter;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 搜索学校
 */
public class SearchSchoolActivity extends BaseActivity {
    /**
     * Also serves as the extras key under which a caller passes its tag, read in initView.
     */
    public static final String TAG = "SearchSchoolActivity";

    @ViewInject(R.id.searchEt)
    ClearEditText searchEt;

    @ViewInject(R.id.lv)
    ListView lv;

    @ViewInject(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;

    @ViewInject(R.id.tv_datainfo)
    TextView tv_datainfo;

    private SchoolListConditionAdapter adapter;
    private ArrayList<SchoolListInfo> list;
    /**
     * Holds the school names copied from list in the same order, so adapter row i always matches
     * list.get(i).
     */
    private String[] schoolList = {};

    /**
     * Caller tag. When it is null or empty, a tap opens the detail screen.
     * "SchoolScoreLineActivity" returns the school to that screen. Any other value returns it
     * aimed at MatriculateChanceActivity.
     */
    private String tip;
    /** The search field's subscription; getWord replaces it. */
    private Subscription subscription;

    @OnClick(R.id.back_btn)
    public void back(View view) {
        hideSoftInputFromWindow(SearchSchoolActivity.this);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school);
        ViewUtils.inject(this);
        initView();
        initListener();
        getWord();
    }

    @Override
    public void initView() {
        ViewUtils.inject(this);
        list = new ArrayList<>();
        // getExtras returns null when the activity was started without extras. The exception is
        // caught and tip stays null, which selects the detail-screen branch.
        try {
            tip = getIntent().getExtras().getString(TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }

    private void initListener() {
        // The keyboard search action hides the keyboard and restarts the pipeline through getWord.
        // Other editor actions return false and are left to default handling.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    hideSoftInputFromWindow(SearchSchoolActivity.this);

                    if (TextUtils.isEmpty(tip)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SchoolListActivity", searchEt.getText().toString());
                    }
                    // RxBinding's textChanges emits the current text on subscribe, so the text
                    // already typed is searched again after the debounce.
                    getWord();
                    return true;
                }
                return false;
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //隐藏软键盘
                hideSoftInputFromWindow(SearchSchoolActivity.this);

                // The tapped position indexes list directly. This relies on the adapter having
                // been built from this same list in getWord.
                if (TextUtils.isEmpty(tip)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SchoolDetailActivity", list.get(position));
                    openActivity(SchoolDetailActivity.class, bundle);
                } else if (tip.equals("SchoolScoreLineActivity")) {
                    Intent intent = new Intent(SearchSchoolActivity.this, SchoolScoreLineActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SchoolScoreLineActivity", list.get(position));
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(SearchSchoolActivity.this, MatriculateChanceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MatriculateChanceActivity", list.get(position));
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    /**
     * Each call builds a client and subscribes to searchEt's text changes in place of the last
     * subscription.
     */
    private void getWord() {
        // The client posts to Configer.getServer(), parses replies into SchoolListInfo with Gson,
        // and logs full request and response bodies.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Configer.getServer()).setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new GsonConverter(new Gson()))
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        return null;
                    }
                }).build();
        GetWord service = restAdapter.create(GetWord.class);
        // Dropping the old subscription keeps only one pipeline alive. Otherwise each search-key
        // press would add another listener and send duplicate requests for the same text.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // Debounce runs on the main thread, so the filter below can touch views directly. For
        // example, typing "abc" with under 600 ms between keys sends one request, for "abc" only.
        subscription = RxTextView.textChanges(searchEt)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        // Empty text hides the list and drops the old data and rows, and returning
                        // false means no request is sent for it.
                        if (!TextUtils.isEmpty(charSequence.toString())) {
                            lv.setVisibility(View.VISIBLE);
                        } else {
                            lv.setVisibility(View.GONE);
                        }
                        if (charSequence.length() == 0) {
                            list.clear();
                            lv.setAdapter(null);
                        }
                        return charSequence.length() > 0;
                    }
                })
                .switchMap(new Func1<CharSequence, Observable<SchoolListInfo>>() {
                    @Override
                    public Observable<SchoolListInfo> call(CharSequence charSequence) {
                        // Asks for offset 0 and limit 50, with every condition filter left empty.
                        return service.search(
                                "0", "50", charSequence.toString(), "", "", "", "");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SchoolListInfo>() {
                    @Override
                    public void call(SchoolListInfo info) {
                        // A null info throws inside here and is only logged.
                        try {
                            // Each reply fully replaces the previous rows and the name array, and
                            // a new adapter is set rather than the old one refreshed.
                            list.clear();
                            list.addAll(info.rows);
                            schoolList = new String[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                schoolList[i] = list.get(i).schoolName;
                            }

                            adapter = new SchoolListConditionAdapter(schoolList);
                            lv.setAdapter(adapter);
                            adapter.setPosition(-1);
                            // An empty result shows the no-data text and hides the refresh layout.
                            // Any rows reverse that.
                            if (list.size() == 0) {
                                tv_datainfo.setVisibility(View.VISIBLE);
                                mRefreshLayout.setVisibility(View.GONE);
                            } else {
                                tv_datainfo.setVisibility(View.GONE);
                                mRefreshLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Retrofit interface for the search call. Every parameter travels as a query-string value even
     * though the method is POST.
     */
    interface GetWord {
        @POST("/common/searchSchool")
        Observable<SchoolListInfo> search
                (
                @Query("offset") String offset, @Query("limit") String limit, @Query("search") String search,
                @Query("condition[province]") String province, @Query("condition[schoolType]") String schoolType, @Query("condition[schoolBxtype]") String schoolBxtype,
                @Query("condition[schoolZmxx]") String schoolZmxx
                );
    }

}
