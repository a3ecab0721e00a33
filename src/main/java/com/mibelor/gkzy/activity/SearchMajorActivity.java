/*
 * Searches majors by name as the user types and lists up to fifty matches. getWord subscribes to
 * the search field: changes are debounced by 600 ms, an empty field hides and clears the list, and
 * each non-empty text starts a POST whose result replaces the list. Tapping a row either returns
 * that major to the caller named by the "SearchMajorActivity" extra or, for any other caller,
 * opens its detail screen.
 */
package com.mibelor.gkzy.activity;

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
import com.mibelor.gkzy.adapter.MajorListAdapter;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.model.MajorListInfo;
import com.mibelor.gkzy.wedge.ClearEditText;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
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

public class SearchMajorActivity extends BaseActivity {
    public static final String TAG = SearchMajorActivity.class.getSimpleName();
    /**
     * Matches for the current text; cleared and refilled on each response.
     */
    private ArrayList<MajorListInfo> list;
    @ViewInject(R.id.searchEt)
    ClearEditText searchEt;
    @ViewInject(R.id.lv)
    ListView lv;
    private MajorListAdapter adapter;
    @ViewInject(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.tv_datainfo)
    TextView tv_datainfo;
    /**
     * Caller name from the launch extras; it decides what a row tap does.
     */
    private String tips;
    /** The search field's subscription; getWord replaces it. */
    private Subscription subscription;

    @OnClick(R.id.init_title_back)
    public void back(View v) {
        hideSoftInputFromWindow(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_major);
        ViewUtils.inject(this);
        initView();
        initListener();
        // Every call builds a new client and subscribes to the search field again in place of the
        // last subscription. The IME search action calls it too.
        getWord();
    }

    @Override
    public void initView() {
        ViewUtils.inject(this);
        list = new ArrayList<>();
        adapter = new MajorListAdapter(list);
        lv.setAdapter(adapter);
        // Launching without extras makes getExtras() null; the exception is logged and tips stays
        // null, so row taps open the detail screen.
        try {
            tips = getIntent().getExtras().getString("SearchMajorActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }

    private void initListener() {
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 当按了搜索之后关闭软键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInputFromWindow(SearchMajorActivity.this);
                    // Empties the shown list at once; the resubscription in getWord then reissues
                    // the query for the current text, since RxTextView.textChanges emits the
                    // field's current text on subscribe.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    getWord();
                    return true;
                } else {
                    return false;
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInputFromWindow(SearchMajorActivity.this);
                // For these two callers the chosen MajorListInfo goes back with RESULT_OK under an
                // extra named after that caller, and this screen closes.
                if (TextUtils.equals(tips, "MajorScoreLineActivity")) {
                    Intent intent = new Intent(SearchMajorActivity.this, MajorScoreLineActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MajorScoreLineActivity", list.get(position));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (TextUtils.equals(tips, "MajorEnrollPlanActivity")) {
                    Intent intent = new Intent(SearchMajorActivity.this, MajorEnrollPlanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MajorEnrollPlanActivity", list.get(position));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    // Any other caller gets a new detail screen keyed by the major's profCode, and
                    // this screen stays open.
                    bundle.putString("MajorDetailActivity", list.get(position).profCode);
                    openActivity(MajorDetailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Builds a Retrofit client against Configer.getServer() and replaces any earlier text
     * subscription, so one pipeline drives the list.
     */
    private void getWord() {
        RestAdapter retrofit = new RestAdapter.Builder().setEndpoint(Configer.getServer())
                .setLogLevel(RestAdapter.LogLevel.FULL).setConverter(new GsonConverter(new Gson()))
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        return null;
                    }
                }).build();
        final GetWord service = retrofit.create(GetWord.class);
        // Without this, each IME search would add another subscriber and each keystroke would fire
        // one request per subscriber.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // textChanges must be subscribed on the main thread, and the debounce timer runs there
        // too, so the filter and subscriber touch views directly.
        subscription = RxTextView.textChanges(searchEt)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        // The filter also drives visibility: non-empty text shows the list, while
                        // empty text hides and clears it and lets nothing through to a request.
                        if (!TextUtils.isEmpty(charSequence.toString())) {
                            lv.setVisibility(View.VISIBLE);
                        } else {
                            lv.setVisibility(View.GONE);
                        }
                        if (charSequence.length() == 0)
                            list.clear();
                        return charSequence.length() > 0;
                    }
                })
                .switchMap(new Func1<CharSequence, Observable<MajorListInfo>>() {
                    // switchMap unsubscribes from the previous query's Observable when newer text
                    // arrives, so a slow older response cannot overwrite newer results.
                    @Override
                    public Observable<MajorListInfo> call(CharSequence charSequence) {
                        Observable<MajorListInfo> data = null;
                        try {
                            String utf8 = new String(charSequence.toString().getBytes("UTF-8"));
                            // Every query asks for the first 50 matches.
                            data = service.search("0", "50", utf8);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MajorListInfo>() {
                    @Override
                    public void call(MajorListInfo info) {
                        try {
                            // A null rows field throws here and is only logged.
                            list.clear();
                            list.addAll(info.rows);
                            // A fresh adapter is bound on each response rather than notifying the
                            // old one.
                            adapter = new MajorListAdapter(list);
                            lv.setAdapter(adapter);
                            // tv_datainfo shows when the search returns no rows; otherwise the
                            // refresh layout holding the list is shown.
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
     * The path is joined to the endpoint set in getWord, and all three arguments go as query
     * parameters on the POST, the name under condition[profName].
     */
    interface GetWord {
        @POST("/common/professional/baseInfo")
        Observable<MajorListInfo> search(@Query("offset") String offset, @Query("limit") String limit, @Query("condition[profName]") String profName);
    }
}
