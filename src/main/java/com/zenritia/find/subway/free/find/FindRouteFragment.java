/*
 * Takes a start and an end station name from two text views, searches the current city's subway
 * data for a route and opens ShowResultLineActivity with the stations of each leg. The search is a
 * cascade: searchRoute tries a single line, then each searchNTransfers method tries N transfers
 * and, when CityDataLoader finds nothing, hands off to the method for N+1, up to five. For one to
 * three transfers the next level is also queried, and its route is added as a second option when
 * its summed length is smaller. doClick must run first because it fills startName, endName and
 * city, and searchRoute fills startIds and endIds; every later step reads these fields. A banner
 * ad is loaded into adContainer when TrialChecker allows it and is destroyed with the fragment.
 */
package com.zenritia.find.subway.free.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.activity.DislikeDialog;
import com.zenritia.find.subway.free.activity.MainActivity;
import com.zenritia.find.subway.free.activity.MapActivity;
import com.zenritia.find.subway.free.activity.ShowResultLineActivity;
import com.zenritia.find.subway.free.activity.StationEditselectActivity;
import com.zenritia.find.subway.free.activity.StationselectActivity;
import com.zenritia.find.subway.free.util.ToastUtil;
import com.zenritia.find.subway.free.store.CityDataLoader;
import com.zenritia.find.subway.free.trial.TrialChecker;

import java.util.ArrayList;
import java.util.List;

public class FindRouteFragment extends androidx.fragment.app.Fragment {

    /**
     * City id read from MainActivity.getCity() in doClick and openStationList and sent to the next
     * activity as the "city" extra.
     */
    int city;
    /**
     * Station names captured from the inputs by doClick; every search step reads these fields
     * rather than taking parameters.
     */
    String startName;
    String endName;
    /**
     * Station names per line, indexed by line number; getLineSegment reloads it from
     * CityDataLoader on every call.
     */
    String[][] lines;
    TextView startInput;
    TextView endInput;
    /**
     * Line numbers that contain the start and end stations, filled by searchRoute and passed
     * unchanged to every CityDataLoader find call in the cascade.
     */
    List<Integer> startIds;
    List<Integer> endIds;
    ImageView swapButton;
    private Button mapButton;
    private Button searchButton;
    private Button stationButton;
    private ViewGroup adContainer;
    private TTAdNative adNative;
    private TTNativeExpressAd expressAd;
    /**
     * Set the first time a download reports progress and never reset, so the "downloading" toast
     * appears at most once per fragment instance even though onDownloadActive may be called many
     * times.
     */
    private boolean downloadTipShown = false;

    // Stations of the given line from stationA to stationB, in travel order.
    private ArrayList<String> getLineSegment(String stationA, String stationB, int lineIndex) {
        // Both endpoints are included; if the two names are the same station the result has one
        // element.
        ArrayList<String> lineSegment = new ArrayList<>();
        lines = CityDataLoader.getLines();
        List<String> line = new ArrayList<>();
        // The array is copied into a List so indexOf and subList can be used to locate the
        // endpoints.
        String[] temp = lines[lineIndex];
        for (int i = 0; i < temp.length; i++) {
            line.add(temp[i]);
        }
        int indexA = line.indexOf(stationA);
        int indexB = line.indexOf(stationB);
        // When the start sits later on the line than the end, the slice is taken in line order and
        // copied backwards. For the line [A, B, C, D, E] with stationA = D and stationB = B,
        // indexA = 3 and indexB = 1, so sub = [B, C, D] and the result is [D, C, B].
        if (indexA > indexB) {
            List<String> sub = line.subList(indexB, indexA + 1);
            for (int i = sub.size() - 1; i >= 0; i--) {
                lineSegment.add(sub.get(i));
            }
        } else {
            // Forward case: for the same line with stationA = A and stationB = C, indexes 0 to 2
            // give [A, B, C].
            for (int i = indexA; i <= indexB; i++) {
                lineSegment.add(line.get(i));
            }
        }
        return lineSegment;
    }

    /**
     * Attaches interaction, dislike and (for download-type ads only) download listeners to a
     * loaded express ad. loadBannerAd calls it before render(), so the render callbacks below
     * reach these listeners.
     */
    private void bindExpressAd(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ToastUtil.show(getContext(), "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                ToastUtil.show(getContext(), "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                ToastUtil.show(getContext(), msg + " code:" + code);
            }

            // The rendered view replaces anything already in the container, so a re-render shows a
            // single banner rather than stacking views.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                ToastUtil.show(getContext(), "渲染成功");
                adContainer.removeAllViews();
                adContainer.addView(view);
            }
        });

        // Passing false selects the library's own dislike callback path instead of the custom
        // DislikeDialog.
        setupDislike(ad, false);

        // Download feedback is attached only to download-type ads. Every other type returns
        // here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                ToastUtil.show(getContext(), "点击开始下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first progress report shows a toast; later reports leave the flag set
                // and do nothing.
                if (!downloadTipShown) {
                    downloadTipShown = true;
                    ToastUtil.show(getContext(), "下载中，点击暂停", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                ToastUtil.show(getContext(), "下载暂停，点击继续", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                ToastUtil.show(getContext(), "下载失败，点击重新下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                ToastUtil.show(getContext(), "安装完成，点击图片打开", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                ToastUtil.show(getContext(), "点击安装", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * With custom set, a DislikeDialog built from the ad's filter words is attached; otherwise a
     * DislikeInteractionCallback is registered on the hosting activity. In both paths choosing an
     * option empties adContainer, which removes the banner from the screen.
     */
    private void setupDislike(TTNativeExpressAd ad, boolean custom) {
        if (custom) {
            List<FilterWord> options = ad.getFilterWords();
            // An ad without filter words gets no custom dialog; the method returns without
            // attaching anything.
            if (options == null || options.isEmpty()) {
                return;
            }
            DislikeDialog dislikeDialog = new DislikeDialog(getContext(), options);
            dislikeDialog.setListener(new DislikeDialog.DislikeListener() {
                @Override
                public void onSelected(FilterWord filterWord) {
                    ToastUtil.show(getContext(), "点击 " + filterWord.getName());
                    adContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        } else {
            // The callback is bound to getActivity(), so this branch needs the fragment to be
            // attached to an activity at the time it runs.
            ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    ToastUtil.show(getContext(), "点击 " + value);
                    adContainer.removeAllViews();
                }

                @Override
                public void onCancel() {
                    ToastUtil.show(getContext(), "点击取消 ");
                }

                @Override
                public void onRefuse() {
                }
            });
        }
    }

    /**
     * Builds a banner slot asking for one express ad of 300 by 60 and loads it asynchronously; the
     * result arrives in onNativeExpressAdLoad, which stores it in expressAd so onDestroy can
     * release it.
     */
    private void loadBannerAd() {
        adNative = TTAdSdk.getAdManager().createAdNative(getContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_BANNER_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300.0F, 60.0F)
                .setImageAcceptedSize(640, 320)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                ToastUtil.show(getContext(), "load error : " + code + ", " + message);
                // On a load failure the container is emptied so no stale banner stays visible.
                adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result leaves expressAd as it was and shows nothing.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, matching the count of 1 requested in the slot.
                expressAd = ads.get(0);
                // The interval is given in milliseconds: 30 * 1000 = 30000, that is, 30 seconds
                // between banner rotations.
                expressAd.setSlideIntervalTime(30 * 1000);
                bindExpressAd(expressAd);
                expressAd.render();
            }
        });
    }

    /**
     * Entry point of the route cascade, called from doClick once both names are non-empty.
     */
    private void searchRoute() {
        // An empty list means the name matches no station in the loaded city data.
        startIds = CityDataLoader.getStationLines(startName);

        endIds = CityDataLoader.getStationLines(endName);

        // The two checks are separate so that both messages appear when both stations are unknown;
        // the combined check below then stops the search.
        if (startIds.size() == 0) {
            Toast.makeText(getActivity(), "你输入的起始站不存在", Toast.LENGTH_SHORT).show();
        }
        if (endIds.size() == 0) {
            Toast.makeText(getActivity(), "你输入的终点站不存在", Toast.LENGTH_SHORT).show();
        }
        if (startIds.size() == 0 || endIds.size() == 0) {
            return;
        }

        // Returns -1 when no single line serves both stations, which passes control to the
        // one-transfer search.
        int lineIndex = CityDataLoader.findDirectLine(startName, endName,
                startIds, endIds);

        if (lineIndex != -1) {
            ArrayList<String> lineSegment = getLineSegment(startName, endName, lineIndex);
            Intent intent = new Intent();
            // times counts transfers (0 here) and tells the result screen which Sline and ILine
            // extras to read; a direct route sends only SlineA and ILineA.
            intent.putExtra("city", city);
            intent.putExtra("times", 0);
            intent.putStringArrayListExtra("SlineA", lineSegment);
            intent.putExtra("ILineA", lineIndex);
            intent.setClass(getActivity(), ShowResultLineActivity.class);
            startActivity(intent);
        } else {
            searchOneTransfer();
        }
    }

    /**
     * Second level of the cascade; on no result it falls through to searchTwoTransfers.
     */
    private void searchOneTransfer() {
        List<String> oneTransfer = CityDataLoader.findOneTransfer(startName, endName,
                startIds, endIds);

        if (oneTransfer != null) {
            // Layout of the one-transfer list as read here: index 0 is the first leg's line, index
            // 1 the second leg's line, index 2 a length and index 3 the transfer station. The line
            // indexes are stored as text and parsed.
            String intersectA = oneTransfer.get(3);
            int lineIndexA = Integer.parseInt(oneTransfer.get(0));
            int lineIndexB = Integer.parseInt(oneTransfer.get(1));

            ArrayList<String> lineSegmentA = getLineSegment(startName, intersectA, lineIndexA);
            ArrayList<String> lineSegmentB = getLineSegment(intersectA, endName, lineIndexB);

            Intent intent = new Intent();

            // The two-transfer result is looked up even though a one-transfer route exists, so
            // that a shorter two-transfer route can be offered as an alternative.
            List<String> twoTransfers = CityDataLoader.findTwoTransfers(startName, endName,
                    startIds, endIds);
            if (twoTransfers != null) {
                // Lengths compared: one-transfer uses index 2; two-transfer sums indexes 2 and 4.
                // For example, 12 against 5 + 4 = 9 makes the two-transfer route the alternative;
                // a tie keeps only the one-transfer route.
                int len1 = Integer.parseInt(oneTransfer.get(2));
                int len2 = Integer.parseInt(twoTransfers.get(2)) +
                        Integer.parseInt(twoTransfers.get(4));
                if (len2 < len1) {
                    // count 2 tells the result screen that the doubled-letter extras (SlineAA,
                    // ILineAA and so on) carry a second route; count 1 means only the
                    // single-letter route is present.
                    intent.putExtra("count", 2);
                    // Two-transfer layout: index 5 is the first transfer station and index 6 the
                    // first line; index 3 is the second transfer station; index 0 is the middle
                    // line and index 1 the last line.
                    String intersectAA = twoTransfers.get(5);
                    String intersectBB = twoTransfers.get(3);
                    int lineIndexAA = Integer.parseInt(twoTransfers.get(6));
                    int lineIndexBB = Integer.parseInt(twoTransfers.get(0));
                    int lineIndexCC = Integer.parseInt(twoTransfers.get(1));

                    ArrayList<String> lineSegmentAA = getLineSegment(startName, intersectAA,
                            lineIndexAA);
                    ArrayList<String> lineSegmentBB = getLineSegment(intersectAA, intersectBB,
                            lineIndexBB);
                    ArrayList<String> lineSegmentCC = getLineSegment(intersectBB, endName,
                            lineIndexCC);
                    intent.putExtra("intersectAA", intersectAA);
                    intent.putExtra("intersectBB", intersectBB);
                    intent.putStringArrayListExtra("SlineAA", lineSegmentAA);
                    intent.putStringArrayListExtra("SlineBB", lineSegmentBB);
                    intent.putStringArrayListExtra("SlineCC", lineSegmentCC);
                    intent.putExtra("ILineAA", lineIndexAA);
                    intent.putExtra("ILineBB", lineIndexBB);
                    intent.putExtra("ILineCC", lineIndexCC);
                } else {
                    intent.putExtra("count", 1);
                }
            } else {
                intent.putExtra("count", 1);
            }
            // These single-letter extras are always sent for the one-transfer route, whatever
            // count was set above.
            intent.putExtra("city", city);
            intent.putExtra("intersectA", intersectA);
            intent.putExtra("times", 1);
            intent.putStringArrayListExtra("SlineA", lineSegmentA);
            intent.putStringArrayListExtra("SlineB", lineSegmentB);
            intent.putExtra("ILineA", lineIndexA);
            intent.putExtra("ILineB", lineIndexB);
            intent.setClass(getActivity(), ShowResultLineActivity.class);
            startActivity(intent);
        } else {
            searchTwoTransfers();
        }
    }

    /**
     * Third level of the cascade: a two-transfer route, optionally paired with a shorter
     * three-transfer one; on no result it falls through to searchThreeTransfers.
     */
    private void searchTwoTransfers() {
        List<String> twoTransfers = CityDataLoader.findTwoTransfers(startName, endName,
                startIds, endIds);

        if (twoTransfers != null) {
            // Same two-transfer layout as in searchOneTransfer: stations at 5 then 3, lines at 6,
            // 0, 1 in travel order.
            String intersectA = twoTransfers.get(5);
            String intersectB = twoTransfers.get(3);
            int lineIndexA = Integer.parseInt(twoTransfers.get(6));
            int lineIndexB = Integer.parseInt(twoTransfers.get(0));
            int lineIndexC = Integer.parseInt(twoTransfers.get(1));
            ArrayList<String> lineSegmentA = getLineSegment(startName, intersectA, lineIndexA);
            ArrayList<String> lineSegmentB = getLineSegment(intersectA, intersectB, lineIndexB);
            ArrayList<String> lineSegmentC = getLineSegment(intersectB, endName, lineIndexC);

            Intent intent = new Intent();
            List<String> threeTransfers = CityDataLoader.findThreeTransfers(startName, endName,
                    startIds, endIds);
            // The three-transfer route is offered only when its three summed lengths beat the two
            // summed lengths of this route; for example 6 + 3 + 2 = 11 against 7 + 5 = 12 selects
            // count 2.
            if (threeTransfers != null) {
                int len1 = Integer.parseInt(twoTransfers.get(2)) +
                        Integer.parseInt(twoTransfers.get(4));
                // Three-transfer lengths sit at indexes 2, 4 and 7.
                int len2 = Integer.parseInt(threeTransfers.get(2)) +
                        Integer.parseInt(threeTransfers.get(4)) +
                        Integer.parseInt(threeTransfers.get(7));
                if (len2 < len1) {
                    intent.putExtra("count", 2);
                    // Three-transfer layout in travel order: stations at 8, 5, 3 and lines at 9,
                    // 6, 0, 1, so each added transfer appends a new first leg at the end of the
                    // list.
                    String intersectAA = threeTransfers.get(8);
                    String intersectBB = threeTransfers.get(5);
                    String intersectCC = threeTransfers.get(3);
                    int lineIndexAA = Integer.parseInt(threeTransfers.get(9));
                    int lineIndexBB = Integer.parseInt(threeTransfers.get(6));
                    int lineIndexCC = Integer.parseInt(threeTransfers.get(0));
                    int lineIndexDD = Integer.parseInt(threeTransfers.get(1));

                    ArrayList<String> lineSegmentAA = getLineSegment(startName, intersectAA,
                            lineIndexAA);
                    ArrayList<String> lineSegmentBB = getLineSegment(intersectAA, intersectBB,
                            lineIndexBB);
                    ArrayList<String> lineSegmentCC = getLineSegment(intersectBB, intersectCC,
                            lineIndexCC);
                    ArrayList<String> lineSegmentDD = getLineSegment(intersectCC, endName,
                            lineIndexDD);
                    intent.putExtra("intersectAA", intersectAA);
                    intent.putExtra("intersectBB", intersectBB);
                    intent.putExtra("intersectCC", intersectCC);
                    intent.putStringArrayListExtra("SlineAA", lineSegmentAA);
                    intent.putStringArrayListExtra("SlineBB", lineSegmentBB);
                    intent.putStringArrayListExtra("SlineCC", lineSegmentCC);
                    intent.putStringArrayListExtra("SlineDD", lineSegmentDD);
                    intent.putExtra("ILineAA", lineIndexAA);
                    intent.putExtra("ILineBB", lineIndexBB);
                    intent.putExtra("ILineCC", lineIndexCC);
                    intent.putExtra("ILineDD", lineIndexDD);
                } else {
                    intent.putExtra("count", 1);
                }
            } else {
                intent.putExtra("count", 1);
            }
            // times 2 with intersectA and intersectB tells the result screen to read three legs,
            // SlineA to SlineC.
            intent.putExtra("city", city);
            intent.putExtra("intersectA", intersectA);
            intent.putExtra("intersectB", intersectB);
            intent.putExtra("times", 2);
            intent.putStringArrayListExtra("SlineA", lineSegmentA);
            intent.putStringArrayListExtra("SlineB", lineSegmentB);
            intent.putStringArrayListExtra("SlineC", lineSegmentC);
            intent.putExtra("ILineA", lineIndexA);
            intent.putExtra("ILineB", lineIndexB);
            intent.putExtra("ILineC", lineIndexC);
            intent.setClass(getActivity(), ShowResultLineActivity.class);
            startActivity(intent);

        } else {
            searchThreeTransfers();
        }
    }

    /**
     * Fourth level of the cascade: a three-transfer route, optionally paired with a shorter
     * four-transfer one; on no result it falls through to searchFourTransfers.
     */
    private void searchThreeTransfers() {
        List<String> threeTransfers = CityDataLoader.findThreeTransfers(startName, endName,
                startIds, endIds);

        if (threeTransfers != null) {
            // Same three-transfer layout as in searchTwoTransfers: stations at 8, 5, 3, lines at
            // 9, 6, 0, 1.
            String intersectA = threeTransfers.get(8);
            String intersectB = threeTransfers.get(5);
            String intersectC = threeTransfers.get(3);
            int lineIndexA = Integer.parseInt(threeTransfers.get(9));
            int lineIndexB = Integer.parseInt(threeTransfers.get(6));
            int lineIndexC = Integer.parseInt(threeTransfers.get(0));
            int lineIndexD = Integer.parseInt(threeTransfers.get(1));
            ArrayList<String> lineSegmentA = getLineSegment(startName, intersectA, lineIndexA);
            ArrayList<String> lineSegmentB = getLineSegment(intersectA, intersectB, lineIndexB);
            ArrayList<String> lineSegmentC = getLineSegment(intersectB, intersectC, lineIndexC);
            ArrayList<String> lineSegmentD = getLineSegment(intersectC, endName, lineIndexD);

            Intent intent = new Intent();
            List<String> fourTransfers = CityDataLoader.findFourTransfers(startName, endName,
                    startIds, endIds);
            if (fourTransfers != null) {
                // Four-transfer lengths sit at indexes 2, 4, 7 and 10; as at the other levels the
                // alternative is used only when strictly shorter.
                int len1 = Integer.parseInt(threeTransfers.get(2)) +
                        Integer.parseInt(threeTransfers.get(4)) +
                        Integer.parseInt(threeTransfers.get(7));
                int len2 = Integer.parseInt(fourTransfers.get(2)) +
                        Integer.parseInt(fourTransfers.get(4)) +
                        Integer.parseInt(fourTransfers.get(7)) +
                        Integer.parseInt(fourTransfers.get(10));
                if (len2 < len1) {
                    intent.putExtra("count", 2);
                    // Four-transfer layout in travel order: stations at 11, 8, 5, 3 and lines at
                    // 12, 9, 6, 0, 1.
                    String intersectAA = fourTransfers.get(11);
                    String intersectBB = fourTransfers.get(8);
                    String intersectCC = fourTransfers.get(5);
                    String intersectDD = fourTransfers.get(3);
                    int lineIndexAA = Integer.parseInt(fourTransfers.get(12));
                    int lineIndexBB = Integer.parseInt(fourTransfers.get(9));
                    int lineIndexCC = Integer.parseInt(fourTransfers.get(6));
                    int lineIndexDD = Integer.parseInt(fourTransfers.get(0));
                    int lineIndexEE = Integer.parseInt(fourTransfers.get(1));

                    ArrayList<String> lineSegmentAA = getLineSegment(startName, intersectAA,
                            lineIndexAA);
                    ArrayList<String> lineSegmentBB = getLineSegment(intersectAA, intersectBB,
                            lineIndexBB);
                    ArrayList<String> lineSegmentCC = getLineSegment(intersectBB, intersectCC,
                            lineIndexCC);
                    ArrayList<String> lineSegmentDD = getLineSegment(intersectCC, intersectDD,
                            lineIndexDD);
                    ArrayList<String> lineSegmentEE = getLineSegment(intersectDD, endName,
                            lineIndexEE);

                    intent.putExtra("intersectAA", intersectAA);
                    intent.putExtra("intersectBB", intersectBB);
                    intent.putExtra("intersectCC", intersectCC);
                    intent.putExtra("intersectDD", intersectDD);
                    intent.putStringArrayListExtra("SlineAA", lineSegmentAA);
                    intent.putStringArrayListExtra("SlineBB", lineSegmentBB);
                    intent.putStringArrayListExtra("SlineCC", lineSegmentCC);
                    intent.putStringArrayListExtra("SlineDD", lineSegmentDD);
                    intent.putStringArrayListExtra("SlineEE", lineSegmentEE);
                    intent.putExtra("ILineAA", lineIndexAA);
                    intent.putExtra("ILineBB", lineIndexBB);
                    intent.putExtra("ILineCC", lineIndexCC);
                    intent.putExtra("ILineDD", lineIndexDD);
                    intent.putExtra("ILineEE", lineIndexEE);
                } else {
                    intent.putExtra("count", 1);
                }
            } else {
                intent.putExtra("count", 1);
            }
            intent.putExtra("city", city);
            intent.putExtra("intersectA", intersectA);
            intent.putExtra("intersectB", intersectB);
            intent.putExtra("intersectC", intersectC);
            // times 3 announces four legs, SlineA to SlineD, with the three transfer stations in
            // intersectA to intersectC.
            intent.putExtra("times", 3);
            intent.putStringArrayListExtra("SlineA", lineSegmentA);
            intent.putStringArrayListExtra("SlineB", lineSegmentB);
            intent.putStringArrayListExtra("SlineC", lineSegmentC);
            intent.putStringArrayListExtra("SlineD", lineSegmentD);
            intent.putExtra("ILineA", lineIndexA);
            intent.putExtra("ILineB", lineIndexB);
            intent.putExtra("ILineC", lineIndexC);
            intent.putExtra("ILineD", lineIndexD);
            intent.setClass(getActivity(), ShowResultLineActivity.class);
            startActivity(intent);
        } else {
            searchFourTransfers();
        }

    }

    /**
     * Fifth level: a four-transfer route with no alternative and no count extra; on no result it
     * falls through to searchFiveTransfers.
     */
    private void searchFourTransfers() {
        List<String> fourTransfers = CityDataLoader.findFourTransfers(startName, endName,
                startIds, endIds);

        if (fourTransfers != null) {
            // Same four-transfer layout as in searchThreeTransfers: stations at 11, 8, 5, 3 and
            // lines at 12, 9, 6, 0, 1.
            String intersectA = fourTransfers.get(11);
            String intersectB = fourTransfers.get(8);
            String intersectC = fourTransfers.get(5);
            String intersectD = fourTransfers.get(3);
            int lineIndexA = Integer.parseInt(fourTransfers.get(12));
            int lineIndexB = Integer.parseInt(fourTransfers.get(9));
            int lineIndexC = Integer.parseInt(fourTransfers.get(6));
            int lineIndexD = Integer.parseInt(fourTransfers.get(0));
            int lineIndexE = Integer.parseInt(fourTransfers.get(1));
            ArrayList<String> lineSegmentA = getLineSegment(startName, intersectA, lineIndexA);
            ArrayList<String> lineSegmentB = getLineSegment(intersectA, intersectB, lineIndexB);
            ArrayList<String> lineSegmentC = getLineSegment(intersectB, intersectC, lineIndexC);
            ArrayList<String> lineSegmentD = getLineSegment(intersectC, intersectD, lineIndexD);
            ArrayList<String> lineSegmentE = getLineSegment(intersectD, endName, lineIndexE);

            Intent intent = new Intent();
            intent.putExtra("city", city);
            intent.putExtra("intersectA", intersectA);
            intent.putExtra("intersectB", intersectB);
            intent.putExtra("intersectC", intersectC);
            intent.putExtra("intersectD", intersectD);
            intent.putExtra("times", 4);
            intent.putStringArrayListExtra("SlineA", lineSegmentA);
            intent.putStringArrayListExtra("SlineB", lineSegmentB);
            intent.putStringArrayListExtra("SlineC", lineSegmentC);
            intent.putStringArrayListExtra("SlineD", lineSegmentD);
            intent.putStringArrayListExtra("SlineE", lineSegmentE);
            intent.putExtra("ILineA", lineIndexA);
            intent.putExtra("ILineB", lineIndexB);
            intent.putExtra("ILineC", lineIndexC);
            intent.putExtra("ILineD", lineIndexD);
            intent.putExtra("ILineE", lineIndexE);
            intent.setClass(getActivity(), ShowResultLineActivity.class);
            startActivity(intent);
        } else {
            searchFiveTransfers();
        }
    }

    /**
     * Last level of the cascade: a five-transfer route, or a long toast telling the user that no
     * route was found.
     */
    private void searchFiveTransfers() {
        List<String> fiveTransfers = CityDataLoader.findFiveTransfers(startName, endName,
                startIds, endIds);

        if (fiveTransfers != null) {
            // Five-transfer layout in travel order: stations at 14, 11, 8, 5, 3 and lines at 15,
            // 12, 9, 6, 0, 1; no lengths are read because nothing is compared at this level.
            String intersectA = fiveTransfers.get(14);
            String intersectB = fiveTransfers.get(11);
            String intersectC = fiveTransfers.get(8);
            String intersectD = fiveTransfers.get(5);
            String intersectE = fiveTransfers.get(3);
            int lineIndexA = Integer.parseInt(fiveTransfers.get(15));
            int lineIndexB = Integer.parseInt(fiveTransfers.get(12));
            int lineIndexC = Integer.parseInt(fiveTransfers.get(9));
            int lineIndexD = Integer.parseInt(fiveTransfers.get(6));
            int lineIndexE = Integer.parseInt(fiveTransfers.get(0));
            int lineIndexF = Integer.parseInt(fiveTransfers.get(1));
            ArrayList<String> lineSegmentA = getLineSegment(startName, intersectA, lineIndexA);
            ArrayList<String> lineSegmentB = getLineSegment(intersectA, intersectB, lineIndexB);
            ArrayList<String> lineSegmentC = getLineSegment(intersectB, intersectC, lineIndexC);
            ArrayList<String> lineSegmentD = getLineSegment(intersectC, intersectD, lineIndexD);
            ArrayList<String> lineSegmentE = getLineSegment(intersectD, intersectE, lineIndexE);
            ArrayList<String> lineSegmentF = getLineSegment(intersectE, endName, lineIndexF);

            Intent intent = new Intent();
            intent.putExtra("city", city);
            intent.putExtra("intersectA", intersectA);
            intent.putExtra("intersectB", intersectB);
            intent.putExtra("intersectC", intersectC);
            intent.putExtra("intersectD", intersectD);
            intent.putExtra("intersectE", intersectE);
            // times 5 announces six legs, SlineA to SlineF, joined by the five stations intersectA
            // to intersectE.
            intent.putExtra("times", 5);
            intent.putStringArrayListExtra("SlineA", lineSegmentA);
            intent.putStringArrayListExtra("SlineB", lineSegmentB);
            intent.putStringArrayListExtra("SlineC", lineSegmentC);
            intent.putStringArrayListExtra("SlineD", lineSegmentD);
            intent.putStringArrayListExtra("SlineE", lineSegmentE);
            intent.putStringArrayListExtra("SlineF", lineSegmentF);
            intent.putExtra("ILineA", lineIndexA);
            intent.putExtra("ILineB", lineIndexB);
            intent.putExtra("ILineC", lineIndexC);
            intent.putExtra("ILineD", lineIndexD);
            intent.putExtra("ILineE", lineIndexE);
            intent.putExtra("ILineF", lineIndexF);
            intent.setClass(getActivity(), ShowResultLineActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "很抱歉，未能查询到线路，" +
                    "请反馈我们本次查询请求，以助于我们改善今后的版本。谢谢！", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up once here and kept in fields; the click listeners and
        // onActivityResult rely on these references.
        View root = inflater.inflate(R.layout.fragment_find, container, false);

        startInput = root.findViewById(R.id.et_start_findfragment);
        endInput = root.findViewById(R.id.et_end_findfragment);
        adContainer = root.findViewById(R.id.banner_ad_container);

        Log.i("TAG", "fragmeng   oncrateview");

        mapButton = root.findViewById(R.id.bt_seemap_findfragmentB);
        searchButton = root.findViewById(R.id.bt_find_findfragment);
        swapButton = root.findViewById(R.id.iv_zhuanhuan_findfragment);
        stationButton = root.findViewById(R.id.bt_seestation_findfragmentB);

        // Both inputs open the same picker; the request code (100 for start, 101 for end) is what
        // tells onActivityResult which field to fill.
        startInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), StationEditselectActivity.class);
                startActivityForResult(intent, 100);
            }
        });

        endInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), StationEditselectActivity.class);
                startActivityForResult(intent, 101);
            }
        });

        // The map screen returns either a "start" or an "end" extra under request code 102.
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MapActivity.class);
                startActivityForResult(intent, 102);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doClick();
            }
        });

        stationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStationList();
            }
        });

        // Both texts are read before either is written, so the two names are exchanged rather than
        // one copied over the other.
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String stationA = startInput.getText().toString();
                String stationB = endInput.getText().toString();
                if (stationA != null) {
                    endInput.setText(stationA);

                }
                if (stationB != null) {
                    startInput.setText(stationB);
                }
            }
        });
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker can return no data; returning here avoids reading extras from a null
        // intent.
        if (data == null) {
            return;
        }
        if (requestCode == 100) {
            // Pickers launched with 100 and 101 return the chosen name under the "Station" key.
            String startStation = (String) data.getExtras()
                    .get("Station");
            if (startStation != null) {
                startInput.setText(startStation);
            }
        }
        if (requestCode == 101) {
            String endStation = (String) data.getExtras()
                    .get("Station");
            if (endStation != null) {
                endInput.setText(endStation);
            }

        }
        // Map (102) and station list (103) results carry "start" or "end"; when both are present
        // only the start field is updated, because the end is read only in the else branch.
        if (requestCode == 102) {
            Bundle extras = data.getExtras();
            String startStation = (String) extras.get("start");
            String endStation = (String) extras.get("end");
            if (startStation != null) {
                startInput.setText(startStation);
            } else if (endStation != null) {
                endInput.setText(endStation);
            }

        }
        if (requestCode == 103) {
            Bundle extras = data.getExtras();
            String startStation = (String) extras.get("start");
            String endStation = (String) extras.get("end");
            if (startStation != null) {
                startInput.setText(startStation);
            } else if (endStation != null) {
                endInput.setText(endStation);
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus is cleared from both inputs once the view is ready.
        startInput.clearFocus();
        endInput.clearFocus();
        // The banner is requested only when TrialChecker says ads are due; otherwise expressAd
        // stays null and onDestroy skips destroy().
        if (TrialChecker.shouldShowAds()) {
            loadBannerAd();
        }
    }

    /**
     * Called by the search button. Both empty-name messages can show at once; the search runs only
     * when both names are present.
     */
    public void doClick() {
        startName = startInput.getText().toString();
        endName = endInput.getText().toString();
        if (TextUtils.isEmpty(startName)) {
            Toast.makeText(getActivity(), "请输入起始站", Toast.LENGTH_SHORT).show();
        }
        if (TextUtils.isEmpty(endName)) {
            Toast.makeText(getActivity(), "请输入终点站", Toast.LENGTH_SHORT).show();
        }
        if (TextUtils.isEmpty(startName) || TextUtils.isEmpty(endName)) {
            return;
        }
        // The names and the city are captured into fields here because every search step reads
        // them from the fields, not from parameters.
        city = MainActivity.getCity();
        searchRoute();
    }

    public void openStationList() {
        // Opens the station list for the current city under request code 103; its result is
        // handled in onActivityResult like the map result.
        Intent intent = new Intent();
        // Refreshes city from MainActivity before opening the station list.
        city = MainActivity.getCity();
        intent.putExtra("city", city);
        intent.setClass(getActivity(), StationselectActivity.class);
        startActivityForResult(intent, 103);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adContainer.removeAllViews();
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
