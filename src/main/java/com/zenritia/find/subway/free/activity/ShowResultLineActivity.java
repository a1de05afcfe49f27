/*
 * Shows a metro route that an earlier screen passed in through Intent extras, as an expandable
 * list with one group per ride segment, plus a summary line with time and fare. initViews reads
 * the transfer count, city and count extras and calls loadRoute, which runs the segment loaders in
 * order. Each loader appends its stations to the shared currentStationList and fills one slot of
 * groupTitles and childrenItem, which are then wrapped in a LineExpandableAdapter. showSummary
 * then walks currentStationList to total distance, time and fare. The radio buttons rebuild either
 * the primary route (segments A–F) or the alternative (AA–EE), and the reminder dialog hands
 * currentStationList to NotifyAcitivity.
 */
package com.zenritia.find.subway.free.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.adapter.LineExpandableAdapter;
import com.zenritia.find.subway.free.data.BJDistaceStationInfo;
import com.zenritia.find.subway.free.store.DatabaseHelper;
import com.zenritia.find.subway.free.util.FareCalculator;

import java.util.ArrayList;
import java.util.List;

public class ShowResultLineActivity extends Activity {
  private ImageView backImage;
  private RadioButton transferButton, routeButton;
  private TextView summaryText, notifyText;
  private ExpandableListView resultList;
  private LineExpandableAdapter mExpandableListAdapter;
  private SharedPreferences sharedPreferences;
  /**
   * isNotified is the reminder toggle, seeded from the "isNotify" preference in onCreate and
   * flipped by notifyText; notified records that showNotifyDialog has already run, which lets
   * onBackPressed leave instead of showing the dialog again.
   */
  private boolean isNotified, notified;
  /**
   * times is the primary route's transfer count from the "times" extra, and -1 means nothing was
   * found. nextTimes is set to times + 1 in initViews and keeps -2 only until then. city 0 selects
   * the lineName labels, and count 2 makes routeButton show the alternative route.
   */
  private int times = -1, nextTimes = -2, city, count;
  /**
   * childrenItem[g] holds the labelled station rows of group g, and groupTitles[g] holds that
   * group's header; both are reallocated to the exact group count on every load.
   */
  private String[][] childrenItem;
  /**
   * Stations of all loaded segments joined in travel order, with each segment's last station
   * suffixed "Z". For example, A=[a,b,c] followed by B=[c,d] gives [a,b,cZ,dZ]: A's end becomes
   * cZ, B drops its leading c, and its own end becomes dZ.
   */
  private ArrayList<String> currentStationList = new ArrayList<>();
  private ViewGroup rootView;
  private String[] groupTitles;
  private DatabaseHelper dbManager;
  private Intent intent;

  //更新是否已开通的文本
  private void updateNotifyText() {
    // The label shows the action that the next tap performs: the cancel text while the reminder is
    // on, the enable text while it is off.
    if (isNotified) {
      notifyText.setText("取消提醒");
    } else {
      notifyText.setText("开通提醒");
    }
  }

  //更新换乘概要信息
  private void showSummary(int times) {
    // Reads currentStationList, so loadRoute or loadAlternativeRoute must fill it first; with nothing
    // loaded the summary stays as it is. The times parameter shadows the field, so the text shows
    // whatever count the caller passes.
    if (currentStationList.isEmpty()) {
      return;
    }
    // A new DatabaseHelper is created and opened on every call, and getDatabase(1) runs before any
    // getDistance lookup.
    dbManager = new DatabaseHelper(this);
    dbManager.openDatabases();
    dbManager.getDatabase(1);
    int distance = 0;
    // n stations give n - 1 adjacent legs; each leg's distance is looked up and added to the
    // running total.
    for (int i = 0; i < currentStationList.size() - 1; i++) {
      String currentStation = currentStationList.get(i);
      String nextStation = currentStationList.get(i + 1);
      // The "Z" segment-end marker is removed from both names so the lookup key uses the plain
      // station names.
      if (currentStationList.get(i + 1).endsWith("Z")) {
        nextStation = currentStationList.get(i + 1).substring(0, currentStationList.get(i + 1).length() - 1);
      }
      if (currentStationList.get(i).endsWith("Z")) {
        currentStation = currentStationList.get(i).substring(0, currentStationList.get(i).length() - 1);
      }
      // The key has the form fromTto; when the forward key returns no distance, the reversed pair
      // is tried.
      BJDistaceStationInfo bean = dbManager.getDistance(currentStation + "T" + nextStation);
      if (bean.getDistance() == null) {
        bean = dbManager.getDistance(nextStation + "T" + currentStation);
      }
      // For this pair, in either direction, the looked-up bean is overwritten with a distance of
      // 2552 and explicit start and end names; only the reverse direction also sets the line.
      if ((currentStation + "T" + nextStation).equals("广渠门外T九龙山")) {
        bean.setDistance("2552");
        bean.setStart("广渠门外");
        bean.setEnd("九龙山");
      } else if ((currentStation + "T" + nextStation).equals("九龙山T广渠门外")) {
        bean.setDistance("2552");
        bean.setStart("九龙山");
        bean.setEnd("广渠门外");
        bean.setLine("L5");
      }
      // When neither lookup gives a distance, the leg counts as 2000 and the raw pair, including
      // any Z markers, is logged.
      if (bean.getDistance() == null) {
        bean.setDistance("2000");
        Log.i("异常线路", currentStationList.get(i) + "T" + currentStationList.get(i + 1));
      }
      // Distances are stored as strings, so each one is parsed here, and a non-numeric value
      // throws NumberFormatException.
      distance = distance + Integer.parseInt(bean.getDistance());

    }
    // The last entry always carries the Z marker after a load, so it is stripped before the
    // summary displays it.
    String endString;
    if (currentStationList.get(currentStationList.size() - 1).endsWith("Z")) {
      endString = currentStationList.get(currentStationList.size() - 1).substring(0, currentStationList.get(currentStationList.size() - 1).length() - 1);
    } else {
      endString = currentStationList.get(currentStationList.size() - 1);
    }
    // Integer division, so 1199 gives 1 and anything below 600 gives 0.
    int timeNeed = distance / 600;
    Log.e("aa", timeNeed + "");
    // Minutes are timeNeed plus 0.8 per leg plus 5 per transfer, truncated. For example, 12000
    // over 9 legs with 1 transfer gives 20 + 7.2 + 5 = 32.2, so formatTime receives 32. The fare
    // comes from FareCalculator applied to the summed distance, and the station count shown is the
    // number of legs.
    summaryText.setText("   " + currentStationList.get(0) + "→" + endString + "。需换乘" + times + "次，" +
            "共经过" + (currentStationList.size() - 1) + "站。" + "\n   " + "预计用时" + formatTime((int) (timeNeed + (currentStationList.size() - 1) * 0.8 + times * 5)) +
            "，花费" + FareCalculator.calculateFare(distance) + "元。具体线路如下：");
  }

  //加载换乘线路信息
  private void loadRoute(Intent intent) {
    // times transfers mean times + 1 segments, so case k fills k + 1 groups with loaders A onward.
    // The loaders must run in this order because each one appends to currentStationList after the
    // previous segment's end.
    switch (times) {
      // With -1 a toast is shown and no arrays are rebuilt, but execution still reaches setAdapter
      // with whatever adapter is already held.
      case -1:
        Toast.makeText(this, "未查询到，请重新查询", Toast.LENGTH_SHORT).show();
        break;
      case 0:
        groupTitles = new String[1];
        childrenItem = new String[1][];
        loadSegmentA(intent, times);
        mExpandableListAdapter = new LineExpandableAdapter(ShowResultLineActivity.this, childrenItem, groupTitles);
        break;
      case 1:
        groupTitles = new String[2];
        childrenItem = new String[2][];
        loadSegmentA(intent, times);
        loadSegmentB(intent, times);
        mExpandableListAdapter = new LineExpandableAdapter(ShowResultLineActivity.this, childrenItem, groupTitles);
        break;
      case 2:
        groupTitles = new String[3];
        childrenItem = new String[3][];
        loadSegmentA(intent, times);
        loadSegmentB(intent, times);
        loadSegmentC(intent, times);
        mExpandableListAdapter = new LineExpandableAdapter(ShowResultLineActivity.this, childrenItem, groupTitles);
        break;
      case 3:
        groupTitles = new String[4];
        childrenItem = new String[4][];
        loadSegmentA(intent, times);
        loadSegmentB(intent, times);
        loadSegmentC(intent, times);
        loadSegmentD(intent, times);
        mExpandableListAdapter = new LineExpandableAdapter(ShowResultLineActivity.this, childrenItem, groupTitles);
        break;
      case 4:
        groupTitles = new String[5];
        childrenItem = new String[5][];
        loadSegmentA(intent, times);
        loadSegmentB(intent, times);
        loadSegmentC(intent, times);
        loadSegmentD(intent, times);
        loadSegmentE(intent, times);
        mExpandableListAdapter = new LineExpandableAdapter(ShowResultLineActivity.this, childrenItem, groupTitles);
        break;
      case 5:
        groupTitles = new String[6];
        childrenItem = new String[6][];
        loadSegmentA(intent, times);
        loadSegmentB(intent, times);
        loadSegmentC(intent, times);
        loadSegmentD(intent, times);
        loadSegmentE(intent, times);
        loadSegmentF(intent, times);
        mExpandableListAdapter = new LineExpandableAdapter(ShowResultLineActivity.this, childrenItem, groupTitles);
        break;
      // Values above 5 or below -1 return here, so the list's adapter is left unchanged.
      default:
        return;
    }
    resultList.setAdapter(mExpandableListAdapter);
  }


  //加载F段信息
  private void loadSegmentF(Intent intent, int step) {
    // Reads the sixth segment's line index and stations from the "ILineF" and "SlineF" extras.
    int lineF = intent.getIntExtra("ILineF", -1);
    ArrayList<String> stationsF = intent.getStringArrayListExtra("SlineF");
    // The first station is dropped because it is the transfer point that the previous segment
    // already appended as its Z-marked end.
    List<String> subList = stationsF.subList(1, stationsF.size());
    if (currentStationList == null) {
      currentStationList = new ArrayList<>();
    }
    currentStationList.addAll(subList);
    // Replaces the newly appended last station with a Z-marked copy so showSummary can tell where
    // this segment ends.
    String end = currentStationList.get(currentStationList.size() - 1) + "Z";
    currentStationList.remove(currentStationList.size() - 1);
    currentStationList.add(end);
    // The header is set only when a line index was passed. City 0 uses the lineName text; other
    // cities show index + 1, so lineF 3 gives "4号线". The count in parentheses is stations minus
    // one.
    if (lineF != -1 && stationsF != null) {
      if (city == 0) {
        String realLineName = lineName(lineF);
        groupTitles[5] = stationsF.get(0) + "→" + stationsF.get(stationsF.size() - 1) + "\n" + realLineName + "(" + (stationsF.size() - 1) + "站)";
      } else {
        groupTitles[5] = stationsF.get(0) + "→" + stationsF.get(stationsF.size() - 1) + "\n" + (lineF + 1) + "号线(" + (stationsF.size() - 1) + "站)";
      }
    }
    // The first row is always labelled as a transfer. The last row is labelled as the terminus
    // only when step equals 5, this segment's index, and as a transfer otherwise.
    childrenItem[5] = new String[stationsF.size()];
    for (int i = 0; i < stationsF.size(); i++) {
      if (i == 0) {
        childrenItem[5][i] = stationsF.get(i) + "  (中转站)";
      } else if (i == stationsF.size() - 1 && step == 5) {
        childrenItem[5][i] = stationsF.get(i) + "  (终点站)";
      } else if (i == stationsF.size() - 1 && step != 5) {
        childrenItem[5][i] = stationsF.get(i) + "  (中转站)";
      } else {
        childrenItem[5][i] = stationsF.get(i);
      }

    }
  }

  //格式化时间
  private String formatTime(int needTime) {
    // Below an hour only minutes are shown, and whole hours drop the minutes part. For example, 45
    // gives "45分钟", 120 gives "2小时", and 75 gives "1小时15分钟".
    if (needTime < 60) {
      return needTime + "分钟";
    } else if (needTime % 60 == 0) {
      return needTime / 60 + "小时";
    } else {
      return needTime / 60 + "小时" + needTime % 60 + "分钟";
    }
  }

  //绑定监听器
  private void bindListeners() {
    notifyText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only switching the reminder on opens the dialog; switching it off just updates the
        // label.
        if (isNotified) {
          isNotified = false;
        } else {
          isNotified = true;
          showNotifyDialog();
        }
        updateNotifyText();
      }
    });


    backImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    transferButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The loaders append to currentStationList, so it must be cleared before reloading or the
        // stations would be counted twice in the summary.
        currentStationList.clear();
        loadRoute(intent);
        showSummary(times);
      }
    });

    routeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only count 2 shows the alternative route with nextTimes as its transfer count; any other
        // count makes this button reload the primary route, exactly as transferButton does.
        if (count == 2) {
          currentStationList.clear();
          loadAlternativeRoute(intent);
          showSummary(nextTimes);
        } else {
          currentStationList.clear();
          loadRoute(intent);
          showSummary(times);
        }

      }
    });
  }

  //加载备选线路
  private void loadAlternativeRoute(Intent intent) {
    // -2 and 0 show the "not found" toast. Values 2, 3 and 4 build 3, 4 and 5 groups from segments
    // AA onward. Any other value matches no case and changes nothing. Unlike loadRoute, each case
    // sets the adapter itself.
    switch (nextTimes) {
      case -2:
      case 0:
        Toast.makeText(this, "未查询到，请重新查询", Toast.LENGTH_SHORT).show();
        break;
      case 2:
        groupTitles = new String[3];
        childrenItem = new String[3][];
        loadSegmentAA(intent, nextTimes);
        loadSegmentBB(intent, nextTimes);
        loadSegmentCC(intent, nextTimes);
        mExpandableListAdapter = new LineExpandableAdapter(ShowResultLineActivity.this, childrenItem, groupTitles);
        resultList.setAdapter(mExpandableListAdapter);
        break;
      case 3:
        groupTitles = new String[4];
        childrenItem = new String[4][];
        loadSegmentAA(intent, nextTimes);
        loadSegmentBB(intent, nextTimes);
        loadSegmentCC(intent, nextTimes);
        loadSegmentDD(intent, nextTimes);
        mExpandableListAdapter = new LineExpandableAdapter(ShowResultLineActivity.this, childrenItem, groupTitles);
        resultList.setAdapter(mExpandableListAdapter);
        break;
      case 4:
        groupTitles = new String[5];
        childrenItem = new String[5][];
        loadSegmentAA(intent, nextTimes);
        loadSegmentBB(intent, nextTimes);
        loadSegmentCC(intent, nextTimes);
        loadSegmentDD(intent, nextTimes);
        loadSegmentEE(intent, nextTimes);
        mExpandableListAdapter = new LineExpandableAdapter(ShowResultLineActivity.this, childrenItem, groupTitles);
        resultList.setAdapter(mExpandableListAdapter);
        break;
    }

  }


  //加载EE段信息
  private void loadSegmentEE(Intent intent, int step) {
    // Same steps as loadSegmentE, but reads the "ILineEE" and "SlineEE" extras of the alternative
    // route into group 4.
    int lineE = intent.getIntExtra("ILineEE", -1);
    ArrayList<String> stationsE = intent.getStringArrayListExtra("SlineEE");
    List<String> subList = stationsE.subList(1, stationsE.size());
    if (currentStationList == null) {
      currentStationList = new ArrayList<>();
    }
    currentStationList.addAll(subList);
    String end = currentStationList.get(currentStationList.size() - 1) + "Z";
    currentStationList.remove(currentStationList.size() - 1);
    currentStationList.add(end);
    if (lineE != -1 && stationsE != null) {
      if (city == 0) {
        String realLineName = lineName(lineE);
        groupTitles[4] = stationsE.get(0) + "→" + stationsE.get(stationsE.size() - 1) + "\n" + realLineName + "(" + (stationsE.size() - 1) + "站)";
      } else {
        groupTitles[4] = stationsE.get(0) + "→" + stationsE.get(stationsE.size() - 1) + "\n" + (lineE + 1) + "号线(" + (stationsE.size() - 1) + "站)";
      }
    }
    childrenItem[4] = new String[stationsE.size()];
    for (int i = 0; i < stationsE.size(); i++) {
      if (i == 0) {
        childrenItem[4][i] = stationsE.get(i) + "  (中转站)";
      } else if (i == stationsE.size() - 1 && step == 4) {
        childrenItem[4][i] = stationsE.get(i) + "  (终点站)";
      } else if (i == stationsE.size() - 1 && step != 4) {
        childrenItem[4][i] = stationsE.get(i) + "  (中转站)";
      } else {
        childrenItem[4][i] = stationsE.get(i);
      }
    }
  }

  @Override

  public void onBackPressed() {
    // When the reminder is on and the dialog has not yet been shown, the first back press opens
    // the dialog instead of leaving. After that, the next press closes the screen.
    if (isNotified && !notified) {
      showNotifyDialog();
    } else {
      super.onBackPressed();
      // Reset after leaving so a later back press starts the same check again.
      notified = false;
    }
  }

  //加载E段信息
  private void loadSegmentE(Intent intent, int step) {
    // Fills group 4 from the "ILineE" and "SlineE" extras, with the same append, Z-mark and
    // labelling steps as the other later segments.
    int lineE = intent.getIntExtra("ILineE", -1);
    ArrayList<String> stationsE = intent.getStringArrayListExtra("SlineE");
    List<String> subList = stationsE.subList(1, stationsE.size());
    if (currentStationList == null) {
      currentStationList = new ArrayList<String>();
    }
    currentStationList.addAll(subList);
    String end = currentStationList.get(currentStationList.size() - 1) + "Z";
    currentStationList.remove(currentStationList.size() - 1);
    currentStationList.add(end);
    if (lineE != -1 && stationsE != null) {
      if (city == 0) {
        String realLineName = lineName(lineE);
        groupTitles[4] = stationsE.get(0) + "→" + stationsE.get(stationsE.size() - 1) + "\n" + realLineName + "(" + (stationsE.size() - 1) + "站)";
      } else {
        groupTitles[4] = stationsE.get(0) + "→" + stationsE.get(stationsE.size() - 1) + "\n" + (lineE + 1) + "号线(" + (stationsE.size() - 1) + "站)";
      }
    }
    childrenItem[4] = new String[stationsE.size()];
    for (int i = 0; i < stationsE.size(); i++) {
      if (i == 0) {
        childrenItem[4][i] = stationsE.get(i) + "  (中转站)";
      } else if (i == stationsE.size() - 1 && step == 4) {
        childrenItem[4][i] = stationsE.get(i) + "  (终点站)";
      } else if (i == stationsE.size() - 1 && step != 4) {
        childrenItem[4][i] = stationsE.get(i) + "  (中转站)";
      } else {
        childrenItem[4][i] = stationsE.get(i);
      }
    }
  }


  //加载CC段信息
  private void loadSegmentCC(Intent intent, int step) {
    // Third group of the alternative route, built from the "ILineCC" and "SlineCC" extras. Its
    // last station counts as the terminus when step is 2.
    int lineC = intent.getIntExtra("ILineCC", -1);
    ArrayList<String> stationsC = intent.getStringArrayListExtra("SlineCC");
    List<String> subList = stationsC.subList(1, stationsC.size());
    if (currentStationList == null) {
      currentStationList = new ArrayList<String>();
    }
    currentStationList.addAll(subList);
    String end = currentStationList.get(currentStationList.size() - 1) + "Z";
    currentStationList.remove(currentStationList.size() - 1);
    currentStationList.add(end);
    if (lineC != -1 && stationsC != null) {
      if (city == 0) {
        String realLineName = lineName(lineC);
        groupTitles[2] = stationsC.get(0) + "→" + stationsC.get(stationsC.size() - 1) + "\n" + realLineName + "(" + (stationsC.size() - 1) + "站)";
      } else {
        groupTitles[2] = stationsC.get(0) + "→" + stationsC.get(stationsC.size() - 1) + "\n" + (lineC + 1) + "号线(" + (stationsC.size() - 1) + "站)";
      }
    }
    childrenItem[2] = new String[stationsC.size()];
    for (int i = 0; i < stationsC.size(); i++) {
      if (i == 0) {
        childrenItem[2][i] = stationsC.get(i) + "  (中转站)";
      } else if (i == stationsC.size() - 1 && step == 2) {
        childrenItem[2][i] = stationsC.get(i) + "  (终点站)";
      } else if (i == stationsC.size() - 1 && step != 2) {
        childrenItem[2][i] = stationsC.get(i) + "  (中转站)";
      } else {
        childrenItem[2][i] = stationsC.get(i);
      }
    }
  }


  //加载c段信息
  private void loadSegmentC(Intent intent, int step) {
    // Third group of the primary route, built from the "ILineC" and "SlineC" extras. Its last row
    // is the terminus only for a two-transfer route.
    int lineC = intent.getIntExtra("ILineC", -1);
    ArrayList<String> stationsC = intent.getStringArrayListExtra("SlineC");
    List<String> subList = stationsC.subList(1, stationsC.size());
    if (currentStationList == null) {
      currentStationList = new ArrayList<String>();
    }
    currentStationList.addAll(subList);
    String end = currentStationList.get(currentStationList.size() - 1) + "Z";
    currentStationList.remove(currentStationList.size() - 1);
    currentStationList.add(end);
    if (lineC != -1 && stationsC != null) {
      if (city == 0) {
        String realLineName = lineName(lineC);
        groupTitles[2] = stationsC.get(0) + "→" + stationsC.get(stationsC.size() - 1) + "\n" + realLineName + "(" + (stationsC.size() - 1) + "站)";
      } else {
        groupTitles[2] = stationsC.get(0) + "→" + stationsC.get(stationsC.size() - 1) + "\n" + (lineC + 1) + "号线(" + (stationsC.size() - 1) + "站)";
      }
    }
    childrenItem[2] = new String[stationsC.size()];
    for (int i = 0; i < stationsC.size(); i++) {
      if (i == 0) {
        childrenItem[2][i] = stationsC.get(i) + "  (中转站)";
      } else if (i == stationsC.size() - 1 && step == 2) {
        childrenItem[2][i] = stationsC.get(i) + "  (终点站)";
      } else if (i == stationsC.size() - 1 && step != 2) {
        childrenItem[2][i] = stationsC.get(i) + "  (中转站)";
      } else {
        childrenItem[2][i] = stationsC.get(i);
      }
    }
  }

  //加载DD段信息
  private void loadSegmentDD(Intent intent, int step) {
    // Fourth group of the alternative route, built from the "ILineDD" and "SlineDD" extras. Its
    // last row is the terminus when step is 3.
    int lineD = intent.getIntExtra("ILineDD", -1);
    ArrayList<String> stationsD = intent.getStringArrayListExtra("SlineDD");
    List<String> subList = stationsD.subList(1, stationsD.size());
    if (currentStationList == null) {
      currentStationList = new ArrayList<String>();
    }
    currentStationList.addAll(subList);
    String end = currentStationList.get(currentStationList.size() - 1) + "Z";
    currentStationList.remove(currentStationList.size() - 1);
    currentStationList.add(end);
    if (lineD != -1 && stationsD != null) {
      if (city == 0) {
        String realLineName = lineName(lineD);
        groupTitles[3] = stationsD.get(0) + "→" + stationsD.get(stationsD.size() - 1) + "\n" + realLineName + "(" + (stationsD.size() - 1) + "站)";
      } else {
        groupTitles[3] = stationsD.get(0) + "→" + stationsD.get(stationsD.size() - 1) + "\n" + (lineD + 1) + "号线(" + (stationsD.size() - 1) + "站)";
      }
    }
    childrenItem[3] = new String[stationsD.size()];
    for (int i = 0; i < stationsD.size(); i++) {
      if (i == 0) {
        childrenItem[3][i] = stationsD.get(i) + "  (中转站)";
      } else if (i == stationsD.size() - 1 && step == 3) {
        childrenItem[3][i] = stationsD.get(i) + "  (终点站)";
      } else if (i == stationsD.size() - 1 && step != 3) {
        childrenItem[3][i] = stationsD.get(i) + "  (中转站)";
      } else {
        childrenItem[3][i] = stationsD.get(i);
      }
    }
  }

  //加载D段信息
  private void loadSegmentD(Intent intent, int step) {
    // Fourth group of the primary route, built from the "ILineD" and "SlineD" extras. Its last row
    // is the terminus when step is 3.
    int lineD = intent.getIntExtra("ILineD", -1);
    ArrayList<String> stationsD = intent.getStringArrayListExtra("SlineD");
    List<String> subList = stationsD.subList(1, stationsD.size());
    if (currentStationList == null) {
      currentStationList = new ArrayList<String>();
    }
    currentStationList.addAll(subList);
    String end = currentStationList.get(currentStationList.size() - 1) + "Z";
    currentStationList.remove(currentStationList.size() - 1);
    currentStationList.add(end);
    if (lineD != -1 && stationsD != null) {
      if (city == 0) {
        String realLineName = lineName(lineD);
        groupTitles[3] = stationsD.get(0) + "→" + stationsD.get(stationsD.size() - 1) + "\n" + realLineName + "(" + (stationsD.size() - 1) + "站)";
      } else {
        groupTitles[3] = stationsD.get(0) + "→" + stationsD.get(stationsD.size() - 1) + "\n" + (lineD + 1) + "号线(" + (stationsD.size() - 1) + "站)";
      }
    }
    childrenItem[3] = new String[stationsD.size()];
    for (int i = 0; i < stationsD.size(); i++) {
      if (i == 0) {
        childrenItem[3][i] = stationsD.get(i) + "  (中转站)";
      } else if (i == stationsD.size() - 1 && step == 3) {
        childrenItem[3][i] = stationsD.get(i) + "  (终点站)";
      } else if (i == stationsD.size() - 1 && step != 3) {
        childrenItem[3][i] = stationsD.get(i) + "  (中转站)";
      } else {
        childrenItem[3][i] = stationsD.get(i);
      }
    }
  }


  //加载BB段信息
  private void loadSegmentBB(Intent intent, int step) {
    int lineB = intent.getIntExtra("ILineBB", -1);
    ArrayList<String> stationsB = intent.getStringArrayListExtra("SlineBB");
    // When the extra is absent, the method returns before touching any state, so groupTitles[1]
    // and childrenItem[1] stay null.
    if (stationsB == null) {
      return;
    }
    List<String> subList = stationsB.subList(1, stationsB.size());
    if (currentStationList == null) {
      currentStationList = new ArrayList<>();
    }
    currentStationList.addAll(subList);
    String end = currentStationList.get(currentStationList.size() - 1) + "Z";
    currentStationList.remove(currentStationList.size() - 1);
    currentStationList.add(end);
    if (lineB != -1 && stationsB != null) {
      if (city == 0) {
        String realLineName = lineName(lineB);
        groupTitles[1] = stationsB.get(0) + "→" + stationsB.get(stationsB.size() - 1) + "\n" + realLineName + "(" + (stationsB.size() - 1) + "站)";
      } else {
        groupTitles[1] = stationsB.get(0) + "→" + stationsB.get(stationsB.size() - 1) + "\n" + (lineB + 1) + "号线(" + (stationsB.size() - 1) + "站)";
      }
    }
    childrenItem[1] = new String[stationsB.size()];
    for (int i = 0; i < stationsB.size(); i++) {
      if (i == 0) {
        childrenItem[1][i] = stationsB.get(i) + "  (中转站)";
      } else if (i == stationsB.size() - 1 && step == 1) {
        childrenItem[1][i] = stationsB.get(i) + "  (终点站)";
      } else if (i == stationsB.size() - 1 && step != 1) {
        childrenItem[1][i] = stationsB.get(i) + "  (中转站)";
      } else {
        childrenItem[1][i] = stationsB.get(i);
      }
    }
  }

  //加载b段信息
  private void loadSegmentB(Intent intent, int step) {
    // Second group of the primary route. As in loadSegmentBB, an absent station list returns early
    // and leaves slot 1 empty.
    int lineB = intent.getIntExtra("ILineB", -1);
    ArrayList<String> stationsB = intent.getStringArrayListExtra("SlineB");
    if (stationsB == null) {
      return;
    }
    List<String> subList = stationsB.subList(1, stationsB.size());
    if (currentStationList == null) {
      currentStationList = new ArrayList<>();
    }
    currentStationList.addAll(subList);
    String end = currentStationList.get(currentStationList.size() - 1) + "Z";
    currentStationList.remove(currentStationList.size() - 1);
    currentStationList.add(end);
    if (lineB != -1 && stationsB != null) {
      if (city == 0) {
        String realLineName = lineName(lineB);
        groupTitles[1] = stationsB.get(0) + "→" + stationsB.get(stationsB.size() - 1) + "\n" + realLineName + "(" + (stationsB.size() - 1) + "站)";
      } else {
        groupTitles[1] = stationsB.get(0) + "→" + stationsB.get(stationsB.size() - 1) + "\n" + (lineB + 1) + "号线(" + (stationsB.size() - 1) + "站)";
      }
    }
    childrenItem[1] = new String[stationsB.size()];
    for (int i = 0; i < stationsB.size(); i++) {
      if (i == 0) {
        childrenItem[1][i] = stationsB.get(i) + "  (中转站)";
      } else if (i == stationsB.size() - 1 && step == 1) {
        childrenItem[1][i] = stationsB.get(i) + "  (终点站)";
      } else if (i == stationsB.size() - 1 && step != 1) {
        childrenItem[1][i] = stationsB.get(i) + "  (中转站)";
      } else {
        childrenItem[1][i] = stationsB.get(i);
      }
    }
  }

  //加载A段信息
  private void loadSegmentA(Intent intent, int step) {
    int lineA = intent.getIntExtra("ILineA", -1);
    ArrayList<String> stationsA = intent.getStringArrayListExtra("SlineA");
    if (currentStationList == null) {
      currentStationList = new ArrayList<String>();
    }
    // An absent list is replaced by an empty one so that addAll does not receive null.
    if (stationsA == null) {
      stationsA = new ArrayList<>();
    }
    // The first segment is appended whole, because it supplies the route's starting station.
    currentStationList.addAll(stationsA);
    String end = currentStationList.get(currentStationList.size() - 1) + "Z";
    currentStationList.remove(currentStationList.size() - 1);
    currentStationList.add(end);
    // Unlike the later segments, this one builds its child rows only when a line index was passed;
    // otherwise childrenItem[0] keeps its null value.
    if (lineA != -1 && stationsA != null) {
      if (city == 0) {
        String realLineName = lineName(lineA);
        groupTitles[0] = stationsA.get(0) + "→" + stationsA.get(stationsA.size() - 1) + "\n" + realLineName + "(" + (stationsA.size() - 1) + "站)";
      } else {
        groupTitles[0] = stationsA.get(0) + "→" + stationsA.get(stationsA.size() - 1) + "\n" + (lineA + 1) + "号线(" + (stationsA.size() - 1) + "站)";
      }
      childrenItem[0] = new String[stationsA.size()];
      for (int i = 0; i < stationsA.size(); i++) {
        if (i == 0) {
          // The first row of the first segment is labelled as the starting station instead of a
          // transfer.
          childrenItem[0][i] = stationsA.get(i) + "  (起始站)";
        } else if (i == stationsA.size() - 1 && step == 0) {
          childrenItem[0][i] = stationsA.get(i) + "  (终点站)";
        } else if (i == stationsA.size() - 1 && step != 0) {
          childrenItem[0][i] = stationsA.get(i) + "  (中转站)";
        } else {
          childrenItem[0][i] = stationsA.get(i);
        }


      }
    }
  }

  //加载AA段信息
  private void loadSegmentAA(Intent intent, int step) {
    // First group of the alternative route, built from the "ILineAA" and "SlineAA" extras with the
    // same rules as loadSegmentA.
    int lineA = intent.getIntExtra("ILineAA", -1);
    ArrayList<String> stationsA = intent.getStringArrayListExtra("SlineAA");
    if (currentStationList == null) {
      currentStationList = new ArrayList<String>();
    }
    if (stationsA == null) stationsA = new ArrayList<>();
    currentStationList.addAll(stationsA);
    String end = currentStationList.get(currentStationList.size() - 1) + "Z";
    currentStationList.remove(currentStationList.size() - 1);
    currentStationList.add(end);
    if (lineA != -1 && stationsA != null) {
      if (city == 0) {
        String realLineName = lineName(lineA);
        groupTitles[0] = stationsA.get(0) + "→" + stationsA.get(stationsA.size() - 1) + "\n" + realLineName + "(" + (stationsA.size() - 1) + "站)";
      } else {
        groupTitles[0] = stationsA.get(0) + "→" + stationsA.get(stationsA.size() - 1) + "\n" + (lineA + 1) + "号线(" + (stationsA.size() - 1) + "站)";
      }
      childrenItem[0] = new String[stationsA.size()];
      for (int i = 0; i < stationsA.size(); i++) {
        if (i == 0) {
          childrenItem[0][i] = stationsA.get(i) + "  (起始站)";
        } else if (i == stationsA.size() - 1 && step == 0) {
          childrenItem[0][i] = stationsA.get(i) + "  (终点站)";
        } else if (i == stationsA.size() - 1 && step != 0) {
          childrenItem[0][i] = stationsA.get(i) + "  (中转站)";
        } else {
          childrenItem[0][i] = stationsA.get(i);
        }
      }
    }
  }

  /**
   * Maps a line index to display text for city 0. Indices 1 and 9 share a name, as do 8 and 10,
   * and an unmapped index returns an empty string.
   */
  private String lineName(int num) {
    String lineName = "";
    switch (num) {
      case 0:
        lineName = "1号线";
        break;
      case 1:
      case 9:
        lineName = "2号线";
        break;
      case 2:
        lineName = "4号线";
        break;
      case 3:
        lineName = "5号线";
        break;
      case 4:
        lineName = "6号线";
        break;
      case 5:
        lineName = "7号线";
        break;
      case 6:
        lineName = "8号线";
        break;
      case 7:
        lineName = "9号线";
        break;
      case 8:
      case 10:
        lineName = "10号线";
        break;
      case 11:
        lineName = "13号线";
        break;
      case 12:
        lineName = "14号线（东段）";
        break;
      case 13:
        lineName = "14（西段）";
        break;
      case 14:
        lineName = "15号线";
        break;
      case 15:
        lineName = "八通线";
        break;
      case 16:
        lineName = "房山线";
        break;
      case 17:
        lineName = "昌平线";
        break;
      case 18:
        lineName = "亦庄线";
        break;
      case 19:
        lineName = "机场线";
        break;
      case 20:
        lineName = "16号线";
        break;
      case 21:
        lineName = "燕房线";
        break;
      case 22:
        lineName = "西郊线";
        break;
      case 23:
        lineName = "S1线";
        break;
      case 24:
        lineName = "八号线南段";
        break;
      default:
        break;
    }
    return lineName;
  }

  //显示提醒对话框
  private void showNotifyDialog() {
    // Set before the dialog appears so that the next back press leaves instead of opening it
    // again.
    notified = true;
    AlertDialog.Builder builder = new AlertDialog.Builder(ShowResultLineActivity.this);
    // Inflated against rootView with attach set to false, so the layout gets its parameters from
    // the parent without being added to it.
    View alertView = LayoutInflater.from(ShowResultLineActivity.this).inflate(R.layout.alerdialog, rootView, false);
    builder.setView(alertView);
    final AlertDialog dialog = builder.create();
    dialog.show();
    Button continueButton = alertView.findViewById(R.id.bt_continue_alerdialoog);
    continueButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent();
        // Passes the list exactly as loaded, including the Z markers, to the reminder screen.
        intent.putStringArrayListExtra("stations", currentStationList);
        intent.setClass(ShowResultLineActivity.this, NotifyAcitivity.class);
        startActivity(intent);

      }

    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // rootView is kept in a field because showNotifyDialog later uses it as the parent for
    // inflation.
    rootView = (ViewGroup) LayoutInflater.from(ShowResultLineActivity.this).inflate(R.layout.activity_show_result_line, null);
    setContentView(rootView);
    backImage = findViewById(R.id.iv_back_result);
    transferButton = findViewById(R.id.rb_huancheng_result);
    notifyText = findViewById(R.id.tv_notify_resultline);
    routeButton = findViewById(R.id.rb_xianlu_result);
    summaryText = findViewById(R.id.tv_allresult_resultline);
    sharedPreferences = getSharedPreferences("isNotify", MODE_PRIVATE);
    // The preferences file and the key are both named "isNotify", and the toggle is off when the
    // key is absent.
    isNotified = sharedPreferences.getBoolean("isNotify", false);
    bindListeners();
    // initViews must run before showSummary, because it reads times from the intent and fills
    // currentStationList through loadRoute.
    initViews();
    updateNotifyText();
    showSummary(times);
    // Increments a static counter on MainActivity once per creation of this screen.
    MainActivity.pendingAdShows++;
    // On Android 9 (API 28) and above the reminder toggle is hidden, so only the back-press path
    // can still reach the dialog.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      notifyText.setVisibility(View.GONE);
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The listener is registered again on every resume and replaces the earlier one.
    resultList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        String s = (String) mExpandableListAdapter.getChild(groupPosition, childPosition);
        // The first and last rows carry a label suffix of exactly 7 characters (two spaces, a
        // parenthesis, three characters, a parenthesis), which is cut off to leave the bare
        // station name. Middle rows already hold plain names.
        if (childPosition == 0 || childPosition == mExpandableListAdapter.getChildrenCount(groupPosition) - 1) {
          s = s.substring(0, s.length() - 7);
        }
        Intent intent = new Intent();
        intent.putExtra("city", city);
        intent.putExtra("name", s);
        intent.setClass(ShowResultLineActivity.this, StationInfoActivity.class);
        startActivity(intent);
        // Returning false leaves default handling to the list, after the station screen has
        // already been started.
        return false;
      }
    });
  }

  //初始化视图
  private void initViews() {
    resultList = findViewById(R.id.lv_showresultline_showresultline);
    intent = getIntent();
    // With no "times" extra the value stays -1, which makes loadRoute show its not-found toast.
    times = intent.getIntExtra("times", -1);
    // The alternative route is treated as having one more transfer than the primary one, so a
    // primary times of 1 gives nextTimes 2 and a three-group alternative.
    nextTimes = times + 1;
    city = intent.getIntExtra("city", -1);
    count = intent.getIntExtra("count", -1);
    loadRoute(intent);

  }

}
