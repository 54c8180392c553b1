package cn.com.tx.aus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.MessageAdapter;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.yyqy.aus.R;

import java.util.ArrayList;
import java.util.List;

public class Tab3MessageActivity extends BaseActivity implements View.OnClickListener {
	
	TextView title;
	View back;
	ListView list;
	View userLayout, sysLayout;
	TextView userTitle, sysTitle;
	TextView userNews, sysNews;
	View userBottomLine, sysBottomLine;
	View tipLayout, tipCancle;
	TextView tip;
	
	ChatDao chatDao;
	MessageAdapter adapter;
	List<ChatFo> userChats, sysChats;
	Handler handler;
	PropertiesUtil prop;
	Animation appear_right;
	ImageView phone_money;
	
	boolean switcher = true; // true是用户，false是系统
	int iUserNews = 0;
	int iSysNews = 0;
	boolean closeTip = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aus_message);
        
        initView();
        initData();
        prop = PropertiesUtil.getInstance();
        if(prop.getBoolean(PropertiesUtil.SpKey.isGrabPhone, false)){
        	phone_money.setVisibility(View.VISIBLE);
        }
       
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
        refreshView();
    }
    
    private void initView() {
    	title = (TextView)findViewById(R.id.title_name);
        back = findViewById(R.id.back);
    	
    	list = (ListView)findViewById(R.id.list);
    	
    	userLayout = findViewById(R.id.userLayout);
    	userTitle = (TextView)findViewById(R.id.userTitle);
    	userNews = (TextView)findViewById(R.id.userNews);
    	userBottomLine = findViewById(R.id.userBottomLine);

    	sysLayout = findViewById(R.id.sysLayout);
    	sysTitle = (TextView)findViewById(R.id.sysTitle);
    	sysNews = (TextView)findViewById(R.id.sysNews);
    	sysBottomLine = findViewById(R.id.sysBottomLine);
    	
    	tipLayout = findViewById(R.id.tipLayout);
    	tip = (TextView)findViewById(R.id.tip);
    	tipCancle = findViewById(R.id.tipCancle);
    	phone_money=(ImageView)findViewById(R.id.phone_money);
    }
    
    private void initData() {
    	title.setText("消息");
    	back.setVisibility(View.GONE);
    	userNews.setVisibility(View.INVISIBLE);
    	sysNews.setVisibility(View.INVISIBLE);
    	
    	chatDao = new ChatDao(this);
    	adapter = new MessageAdapter(this, new ArrayList<ChatFo>());
    	handler = new Handler(Looper.myLooper());
    	list.setAdapter(adapter);
    	list.setAlwaysDrawnWithCacheEnabled(true);
        list.setDrawingCacheEnabled(true);
    	sysLayout.setOnClickListener(this);
    	userLayout.setOnClickListener(this);
    	tipCancle.setOnClickListener(this);
    	phone_money.setOnClickListener(this);
    }
    
    @Override
	public void receiveMessage(Object obj) {
		if(obj instanceof ChatDo) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					refreshData();
					refreshView();
				}
			});
		}
	}
    
    public void refreshView() {
        if(switcher) {
            adapter.setData(userChats);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setData(sysChats);
            adapter.notifyDataSetChanged();
        }
        
        if(iSysNews > 0) {
            sysNews.setText(iSysNews + "");
            sysNews.setVisibility(View.VISIBLE);
        } else {
            sysNews.setVisibility(View.GONE);
        }
        
        if(iUserNews > 0) {
            userNews.setText(iUserNews + "");
            userNews.setVisibility(View.VISIBLE);
        } else {
            userNews.setVisibility(View.GONE);
        }
    }
    
	public void refreshData() {
        List<ChatFo> list = chatDao.getChatFos();
        Log.i("tab3", JsonUtil.Object2Json(list));
        if(list == null) {
            return;
        }
        List<ChatFo> userList = new ArrayList<ChatFo>();
        List<ChatFo> sysList = new ArrayList<ChatFo>();
        iUserNews = 0;
        iSysNews = 0;
        for (ChatFo chatFo : list) {
        	// uid 小于 MAX_SYS_UID 的是系统账号
        	if(chatFo.getFuid() < F.MAX_SYS_UID) {
            	sysList.add(chatFo);
            	iSysNews += chatFo.getNews();
            } else {
            	userList.add(chatFo);
            	iUserNews += chatFo.getNews();
            }
		}
        userChats = userList;
        sysChats = sysList;
	}
	
	

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.userLayout:
        	if(!switcher) {
        		setOnFocuse(userLayout, userTitle, userBottomLine);
        		setOffFocuse(sysLayout, sysTitle, sysBottomLine);
        		adapter.setData(userChats);
        		adapter.notifyDataSetChanged();
        		switcher = true;
        	}
            break;
        case R.id.sysLayout:
        	if(switcher) {
        		setOffFocuse(userLayout, userTitle, userBottomLine);
        		setOnFocuse(sysLayout, sysTitle, sysBottomLine);
        		adapter.setData(sysChats);
        		adapter.notifyDataSetChanged();
        		switcher = false;
        	}
            break;
        case R.id.tipCancle:
        	closeTip = true;
        	tipLayout.setVisibility(View.GONE);
        	break;
        case R.id.phone_money:
        	Intent intentphonelist = new Intent(Tab3MessageActivity.this,
					SendPhoneMoneyActivity.class);
			startActivity(intentphonelist);
			break;
        default:
            break;
        }
    }
	
	private void setOffFocuse(View layout, TextView textView, View bottomLine) {
		textView.setTextColor(Color.argb(255, 154, 154, 154));
	}
	
	private void setOnFocuse(View layout, TextView textView, View bottomLine) {
		textView.setTextColor(Color.argb(255, 255, 77, 64));
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		boolean isHandled = false;
		switch(keyCode) {
		
		case KeyEvent.KEYCODE_BACK:
			Log.d("MainActivity", "按下返回键");
			showConfirmDialog(null, getString(R.string.exit_app), null, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SocketManager.getInstance().stop();
					System.exit(0);
				}
			});
			isHandled = true;
			break;
		
		}
		
		return isHandled;
	}

}
