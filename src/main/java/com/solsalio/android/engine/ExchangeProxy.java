/*
 * Gathers the settings for one remote call into an ExchangeThread and runs it on a new thread in
 * excute. Static flags and defaults apply to the whole application and are read when excute runs.
 * Instance setters must come before excute, because the worker reads the same object. Asynchronous
 * calls show a wait dialog and return null at once. Synchronous calls block on join, run the error
 * handler on a negative code, and return the result.
 */
package com.solsalio.android.engine;

import android.content.Context;
import android.os.Handler;

import com.solsalio.android.engine.entity.ExchangeProxyEty;
import com.welmedor.android.ActivityBase;

public class ExchangeProxy {

    /**
     * Read inside excute: when true, asynchronous calls show a wait dialog; synchronous calls
     * never do.
     */
    private static boolean _PROGRESS_VISIBLE = true;
    private static boolean _EXCHANGE_ONLINE = true;
    /**
     * Application-wide fallbacks for a proxy without its own handler or progress model; when null,
     * excute uses DefaultErrorHandle or DefaultProgressModel instead.
     */
    private static IErrorHandle _DEFAULT_ERROR_HANDLE = null;
    private static IProgressModel _DEFAULT_PROGRESS_MODEL = null;
    /**
     * Holds every per-call setting; the same object is later passed to a new Thread, so fields set
     * here are what the worker sees.
     */
    private ExchangeThread exchangeThread = null;

    /**
     * 设置等待框显示状态
     *
     * @param boolVisible
     */
    public static void setProgressModelVisible(boolean boolVisible) {
        EngineTool.println("设置异步调用等待框：" + boolVisible);
        _PROGRESS_VISIBLE = boolVisible;
    }

    public static boolean getProgressModelVisible() {
        return _PROGRESS_VISIBLE;
    }

    /**
     * 设置是否与Web服务交换数据
     *
     * @param isExchangeOnline
     */
    public static void setExchangeOnline(boolean isExchangeOnline) {
        _EXCHANGE_ONLINE = isExchangeOnline;
    }

    /**
     * 是否与Web交换数据
     *
     * @return
     */
    public static boolean isExchangeOnline() {
        EngineTool.println("在线：" + _EXCHANGE_ONLINE);
        return _EXCHANGE_ONLINE;
    }

    /**
     * 设置应用程序默认的异常处理
     *
     * @param defaultErrorHandle
     */
    public static void setApplicationDefaultErrorHandle(IErrorHandle defaultErrorHandle) {
        _DEFAULT_ERROR_HANDLE = defaultErrorHandle;
    }

    /**
     * 设置应用程序默认的等待框
     *
     * @param progressModel
     */
    public static void setApplicationDefaultProgressModel(IProgressModel progressModel) {
        _DEFAULT_PROGRESS_MODEL = progressModel;
    }

    public ExchangeProxy(Uoi uoi) {
        this.exchangeThread = new ExchangeThread();
        this.exchangeThread.uoi = uoi;
    }

    public ExchangeProxy(Uoi uoi, ExchangeProxyEty ev) {
        this.exchangeThread = new ExchangeThread();
        this.exchangeThread.uoi = uoi;
        this.exchangeThread.exchangeProxyEty = ev;
    }

    public void setHandleError(boolean boolHandleError) {
        this.exchangeThread.boolHandleError = boolHandleError;
    }

    public void setCallback(boolean isCallback) {
        this.exchangeThread.callback = isCallback;
    }

    public void setHandler(Handler hand) {
        this.exchangeThread.handler = hand;
    }

    /**
     * 自定义错误处理
     *
     * @param handleError
     */
    public void setErrorHandle(IErrorHandle handleError) {
        this.exchangeThread.handleError = handleError;
    }

    public void setProgressDialog(IProgressModel progressModel) {
        this.exchangeThread.progressModel = progressModel;
    }

    /**
     * excute calls this only when error handling is on and no handler was set; an application
     * default takes priority over a new DefaultErrorHandle.
     */
    public void setDefaultErrorHandle() {
        // 如果默认的异常处理存在，则赋值
        if (_DEFAULT_ERROR_HANDLE != null) {
            this.exchangeThread.handleError = _DEFAULT_ERROR_HANDLE;
        } else {
            this.exchangeThread.handleError = new DefaultErrorHandle();
        }
    }

    /**
     * ActivityBase的上下文
     *
     * @param context
     */
    public void setContext(ActivityBase context) {
        // Java picks this overload for any ActivityBase, being more specific than Context. It sets
        // both the handler and the context.
        if (context instanceof ActivityBase) {
            // Replaces any handler set earlier through setHandler, so calling setHandler after
            // this is the way to keep a custom one.
            this.exchangeThread.handler = context.handler;
            this.exchangeThread.context = context;
        }
    }

    /**
     * Activity的上下文
     *
     * @param context
     */
    public void setContext(Context context) {
        // Unlike the ActivityBase overload, this leaves the handler unchanged.
        this.exchangeThread.context = context;
    }

    /**
     * 是否是异步调用
     *
     * @param isAsynchronous
     */
    public void setAsynchronous(boolean isAsynchronous) {
        // With true, excute returns null at once after showing the wait dialog; with false it
        // blocks the calling thread until the exchange ends.
        this.exchangeThread.asynchronous = isAsynchronous;
    }

    /**
     * 获得Web交换的原始信息
     *
     * @return
     */
    public String getLastExchangeOutContent() {
        // Set by the worker; after an asynchronous excute it may still be unset when read.
        return this.exchangeThread.sLastContent;
    }

    /**
     * 执行调用;<br>
     * 同步调用时返回结果，异步调用时返回null.<br>
     *
     * @return
     */
    public Uoo excute() {

        // Dialog setup runs on the calling thread before the worker starts.
        if (this.exchangeThread.asynchronous) {
            EngineTool.println("异步调用。");

            // 等待框
            if (_PROGRESS_VISIBLE) {
                // 设置等待框
                if (this.exchangeThread.progressModel == null) {
                    // 设置默认的等待框(如果默认的等待框存在，则赋值；如果默认的等待框不存在，则赋值系统等待框)
                    if (_DEFAULT_PROGRESS_MODEL == null) {
                        EngineTool.println("系统默认等待框。");
                        this.exchangeThread.progressModel = new DefaultProgressModel();
                    } else {
                        EngineTool.println("项目默认等待框。");
                        this.exchangeThread.progressModel = _DEFAULT_PROGRESS_MODEL;
                    }
                }
                // Shown with an empty message on the context set earlier; nothing in excute
                // dismisses it.
                this.exchangeThread.progressModel.show(this.exchangeThread.context, "");
            }
        }

        // 处理异常
        if (this.exchangeThread.boolHandleError) {
            // 异常处理
            if (this.exchangeThread.handleError == null) {
                // Chosen before the thread starts so the worker already sees the handler.
                setDefaultErrorHandle();
            }
        }
        Thread threadExchange = new Thread(this.exchangeThread);
        threadExchange.start();

        if (!this.exchangeThread.asynchronous) {
            // 主线程,等待子线程返回数据
            try {
                // join waits until the worker's run ends, and its writes to uoo are visible here
                // afterwards.
                threadExchange.join();
                Uoo uoo = this.exchangeThread.uoo;
                // A negative iCode marks failure; the handler runs on the caller's thread with the
                // saved context.
                if (this.exchangeThread.boolHandleError && uoo.iCode < 0) {
                    if (this.exchangeThread.handleError != null) {
                        this.exchangeThread.handleError.handle(this.exchangeThread.context, uoo);
                    }
                }

                return uoo;
            } catch (InterruptedException e) {
                // An interrupt while waiting returns null, yet the worker thread keeps running.
                e.printStackTrace();
                return null;
            }
        } else {
            // 异步调用
            return null;
        }
    }

}
