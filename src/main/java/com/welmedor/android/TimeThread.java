/*
 * Keeps a base clock of sleepSeconds ticks: the thread sleeps, then walks the static TimerObject
 * list, counting each entry's ticks and firing its action when its cycle is reached. All state is
 * static and shared by every caller; startTimer must be called before start, or run's loop ends at
 * once.
 */
package com.welmedor.android;

import com.welmedor.utility.DateUtil;

import java.util.ArrayList;

/**
 * <br><br><b>说明</b>:
 *  时间管理类，一个基础时钟，其余的定时任务事件从该类中扩展
 *
 */
public class TimeThread extends Thread {

     //线程控制
     private static boolean isRun=false;

     //基础时钟秒
     private static int sleepSeconds=60;

     //任务类
     private static ArrayList arrayListTimerThreadObj=new ArrayList();

     //时间重置
     public  static void reset(){
         System.out.println("任务重置。");
           for (int i = 0; i < arrayListTimerThreadObj.size(); i++) {
               TimerObject timerTask=(TimerObject)arrayListTimerThreadObj.get(i);
               timerTask.iPassedMinue=0;
          }
     }


     public static  void addTimer(TimerObject obj){
         arrayListTimerThreadObj.add(obj);
     }

     //启动修改线程状态
     public  static void startTimer(){
         isRun=true;
     }

     //停止修改线程状态
     public  static void stopTimer(){
         isRun=false;
     }

     //具体的线程执行体
     @Override
     public void run(){
         while (isRun) {
             try {
                 // The run flag is only checked between ticks, so stopping a sleeping thread
                 // promptly needs an interrupt.
                 Thread.sleep(sleepSeconds*1000);
                 excute();
             } catch (InterruptedException e) {
                 //停止时被中断，线程结束
                 return;
             }
         }
     }

     //执行体
     private static void excute(){
         if(arrayListTimerThreadObj==null) return;
         System.out.println("基础时钟到："+DateUtil.getCurrentDateTime());
         for (int i = 0; i < arrayListTimerThreadObj.size(); i++) {
          TimerObject timerTask=(TimerObject)arrayListTimerThreadObj.get(i);

          timerTask.iPassedMinue++;

          if((timerTask.iCycleMinute==-1)) continue;

          // With iCycleMinute 5, the action fires on the fifth tick after adding or reset and the
          // count restarts at 0; a cycle of -1 never fires.
          if((timerTask.iCycleMinute>timerTask.iPassedMinue))continue;

          try {
             // If the action throws, the count is not reset, so it fires again on the next tick.
             timerTask.itimerActionObj.action();
             System.out.println("执行："+timerTask.itimerActionObj.getClass().getName()+","+timerTask.iCycleMinute+"分钟");
             //任务执行后重置已过分钟数
              timerTask.iPassedMinue=0;
          } catch (Exception e) {
              //具体的任务执行体实现逻辑,出错不影响后面任务.
          }

         }
     }

}
