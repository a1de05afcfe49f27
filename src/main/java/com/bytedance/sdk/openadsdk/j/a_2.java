/*
 * Base for range-fetching tasks: each instance takes a unique id from a shared static counter,
 * builds and sends one HTTP request per call from the stored headers and config hooks, and reports
 * throttled progress to the listener e through d.b. The state in n starts at 0 and moves once, to
 * 1 through a() or to 2 through c(). Subclasses call e() to abort once state 1 is set, and f()
 * derives the task type from i_3 when present, otherwise from the source class.
 */
package com.bytedance.sdk.openadsdk.j;

import com.bytedance.sdk.openadsdk.j.b.c;
import com.bytedance.sdk.openadsdk.j.d.a;
import com.bytedance.sdk.openadsdk.j.e.b;
import com.bytedance.sdk.openadsdk.j.e.f;
import com.bytedance.sdk.openadsdk.j.g.d;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 抽象任务基类，负责任务标识、状态管理、响应获取等基本功能
 */
abstract class a_2 implements k {

    /** 全局递增ID生成器 */
    private static final AtomicLong m = new AtomicLong();

    protected final c b;

    protected final AtomicInteger c_3 = new AtomicInteger();

    protected final AtomicLong d_3 = new AtomicLong();

    protected volatile String g;

    protected volatile String h;

    /** 一次性标志位，触发后跳过当前任务请求 */
    protected volatile boolean k = false;

    /** 请求头 */
    protected volatile List<i.b> f;

    protected volatile com.bytedance.sdk.openadsdk.j.a.a a_4;

    protected volatile i i_3;

    /** 监听器 */
    protected a e;

    /** 唯一标识 */
    public final long l = m.incrementAndGet();

    /** 任务状态 */
    private final AtomicInteger n = new AtomicInteger(0);

    /** 最后一次更新比例 */
    private int o = -1;

    protected volatile l j;

    /**
     * 构造函数
     */
    public a_2(com.bytedance.sdk.openadsdk.j.a.a source, c settings) {
        this.a_4 = source;
        this.b = settings;
    }

    /**
     * 获取HTTP响应
     */
    protected com.bytedance.sdk.openadsdk.j.e.a a(l.a target, int start, int end,
                                                  String method) throws IOException {
        // 获取HTTP客户端实例
        b client = com.bytedance.sdk.openadsdk.j.e.c.a().b();

        // 构建请求对象
        f request = new f();

        // 构建请求头映射
        Map<String, String> headerMap = new HashMap<>();

        // 设置请求目标与方法(HEAD时为4)
        request.b = target.a;
        // request.a stays 0 for any method except HEAD (matched case-insensitively), which sets it
        // to 4.
        request.a = 0;
        if ("HEAD".equalsIgnoreCase(method)) {
            request.a = 4;
        }

        // 复制原始请求头，跳过Range/Connection/Proxy-Connection/Host
        List<i.b> headerList = f;
        if (headerList != null && !headerList.isEmpty()) {
            for (i.b header : headerList) {
                // These four headers are not copied from the stored list; Range is rebuilt below
                // from start and end, so a stale client Range never reaches the request.
                if ("Range".equalsIgnoreCase(header.a)
                        || "Connection".equalsIgnoreCase(header.a)
                        || "Proxy-Connection".equalsIgnoreCase(header.a)
                        || "Host".equalsIgnoreCase(header.a)) {
                    continue;
                }
                headerMap.put(header.a, header.b);
            }
        }

        // 追加Range请求头
        String rangeValue = d.a(start, end);
        // No Range header is sent when d.a returns null for this start and end.
        if (rangeValue != null) {
            headerMap.put("Range", rangeValue);
        }

        // 强制拉取新鲜数据
        if (e_2.f) {
            headerMap.put("Cache-Control", "no-cache");
        }

        // 根据是否关联i选择配置来源
        d_2 defaultHolder = d_2.c();

        f_2 holder = f_2.a();

        // Without an attached i_3 both hooks come from the d_2 singleton, otherwise from f_2; a
        // null hook leaves its request field unset.
        c_2 firstHook = i_3 == null ? defaultHolder.a() : holder.b();
        c_2 secondHook = i_3 == null ? defaultHolder.b() : holder.c();

        if (firstHook != null) {
            request.c = firstHook.a(target.b);
        }
        if (secondHook != null) {
            request.d = secondHook.a(target.b);
        }

        // 设置请求头并发起请求
        request.e = headerMap;

        // 应用一次性跳过标记
        if (k) {
            // The flag is consumed here, so only the next call returns null without sending
            // anything, and callers must handle a null response.
            k = false;
            return null;
        }

        return client.a(request);
    }

    /**
     * 将状态从0切换为1
     */
    public void a() {
        // compareAndSet lets the state leave 0 only once, so after c() has set 2 this call has no
        // effect, and the reverse holds too.
        n.compareAndSet(0, 1);
    }

    /**
     * 进度更新
     */
    protected void a(int total, int current) {
        // Rejects a zero total before it is used as a divisor, and rejects negative counts.
        if (total <= 0 || current < 0) {
            return;
        }

        // 进度回调开关
        int mode = e_2.g;
        int type = f();
        // Mode 1 reports for every task, mode 2 only when f() is 1, and any other mode disables
        // progress callbacks.
        if (mode == 1 || (mode == 2 && type == 1)) {
            // 计算进度百分比
            int percent = (int) ((current / (float) total) * 100);
            if (percent > 100) {
                percent = 100;
            }

            // 检查是否需要更新
            synchronized (this) {
                // Reported percentages only increase, because equal or lower values return early;
                // o starts at -1, so a first value of 0 is still reported.
                if (percent <= o) {
                    return;
                }
                o = percent;
            }

            // 调度回调
            d.b(new Runnable() {
                @Override
                public void run() {
                    if (e != null) {
                        // Reads o when the runnable runs, which may already be a later value than
                        // the percent computed above.
                        e.a(j, o);
                    }
                }
            });
        }
    }

    /**
     * 默认空实现，子类可覆盖
     */
    protected void a(Boolean success, String message, Throwable error) {
    }

    /**
     * 状态是否为1
     */
    public boolean b() {
        return n.get() == 1;
    }

    /**
     * 将状态从0切换为2
     */
    protected void c() {
        n.compareAndSet(0, 2);
    }

    /**
     * 状态是否为2
     */
    public boolean d() {
        return n.get() == 2;
    }

    /**
     * 状态为1时抛出异常
     */
    protected void e() throws com.bytedance.sdk.openadsdk.j.c.a {
        if (b()) {
            throw new com.bytedance.sdk.openadsdk.j.c.a();
        }
    }

    /**
     * 获取任务类型
     */
    protected int f() {
        // i_3.c_3.a wins when i_3 is set; otherwise the type is 1 for an a.b source and 0 for any
        // other source.
        return i_3 != null
                ? i_3.c_3.a
                : (a_4 instanceof com.bytedance.sdk.openadsdk.j.a.b ? 1 : 0);
    }

    /**
     * 判断任务类型是否为1
     */
    protected boolean g() {
        return f() == 1;
    }
}
