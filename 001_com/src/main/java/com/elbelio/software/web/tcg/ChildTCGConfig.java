/*
 * Turns the URL-group thread control entries of a web bundle's deployment descriptor into
 * validated settings held in final fields, one ChildTCGConfig per entry. createChildTCGConfigs
 * first checks the sum of all entries' exclusive threads against the web application's
 * ThreadControlGroupConfig, then builds each config. The constructor parses the descriptor
 * strings, checks the name and the thread and queue limits against the web application's limits,
 * collects the URL patterns and reads the waiting-request-count monitor settings. A rule violation
 * or a missing descriptor throws IllegalStateException, and a non-numeric string throws
 * NumberFormatException from Integer.parseInt.
 */
package com.elbelio.software.web.tcg;

import com.elbelio.software.ejb.deployment.StatsMonitorDescriptor;
import com.elbelio.software.ejb.deployment.ThreadGroupDescriptor;
import com.elbelio.software.ejb.deployment.UrlgroupThreadControlDescriptor;
import com.elbelio.software.ejb.deployment.UrlgroupThreadControlMappingDescriptor;
import com.elbelio.software.ejb.deployment.WaitingRequestCountDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;

import java.util.BitSet;
import java.util.Vector;

public final class ChildTCGConfig {

    /**
     * Characters allowed in a rule name, filled in by the static block: ASCII letters, digits, '-'
     * and '_'. The 64 is only an initial size, and BitSet grows to hold indexes up to 'z'.
     */
    private static final BitSet ruleNameCharecters = new BitSet(64);

    private static final int MIN_MAX_THREADS = 1;
    private static final int MIN_EXCLUSIVE_THREADS = 0;
    private static final int MIN_QUEUE_SIZE = 0;
    private static final int MAX_QUEUE_SIZE = Integer.MAX_VALUE;

    private static final int MIN_LOW_THRESHOLD = 0;
    private static final int MAX_LOW_THRESHOLD = 99;
    private static final int MIN_HIGH_THRESHOLD = 1;
    private static final int MAX_HIGH_THRESHOLD = 100;

    private final String name;
    private final int maxThreads;
    private final int exlusiveThreads;
    private final int queueSize;
    private final String[] urlPatterns;
    private final boolean waitingRequestCountMonitorEnabled;
    private final int waitingRequestCountMonitorHighThreshold;
    private final int waitingRequestCountMonitorLowThreshold;

    static {
        for ( int i = 'a'; i <= 'z'; i++) {
            ruleNameCharecters.set(i);
        }
        for ( int i = 'A'; i <= 'Z'; i++) {
            ruleNameCharecters.set(i);
        }
        for ( int i = '0'; i <= '9'; i++) {
            ruleNameCharecters.set(i);
        }
        ruleNameCharecters.set('-');
        ruleNameCharecters.set('_');
    }


    /**
     * Returns null, not an empty array, when the descriptor lists no URL groups, so callers must
     * check for null. The total-exclusive check runs before any config is built, so one bad total
     * rejects every group.
     */
    public static ChildTCGConfig[] createChildTCGConfigs(WebBundleDescriptor webDescriptor,ThreadControlGroupConfig tcgConfig) {

        ThreadGroupDescriptor tgDescriptor = webDescriptor.getThreadGroupDescriptor();

        if(tgDescriptor == null) {
            //もし起きた場合はパースの問題
            throw new IllegalStateException("An invalid ThreadGroupDescriptor is null.");
        }
        Vector<UrlgroupThreadControlDescriptor> urlgroupDescriptor = tgDescriptor.getUrlgroupThreadControlDescriptors();

        if(urlgroupDescriptor == null) {
            //もし起きた場合はパースの問題
            throw new IllegalStateException("An invalid UrlgroupThreadControlDescriptor is null.");
        }
        int size = urlgroupDescriptor.size();

        if(size != 0) {

            // validate                   
            validateTotalExclusiveThreads(tcgConfig.getMaxThreads(),tcgConfig.getExclusiveThreads(),urlgroupDescriptor);

            ChildTCGConfig[] childTCGConfigs = new ChildTCGConfig[size];

            for(int i = 0; i < childTCGConfigs.length; i++) {

                // Array order follows the order of the descriptor Vector.
                childTCGConfigs[i] = new ChildTCGConfig(urlgroupDescriptor.elementAt(i),tcgConfig);
            }

            return childTCGConfigs;

        } else {
            return null;
        }
    }

    private ChildTCGConfig(UrlgroupThreadControlDescriptor urlgroupDescriptor,ThreadControlGroupConfig tcgConfig) {

        name = urlgroupDescriptor.getName();

        validateName(name);

        maxThreads = Integer.parseInt(urlgroupDescriptor.getMaxThreads());
        exlusiveThreads = Integer.parseInt(urlgroupDescriptor.getExclusiveThreads());
        queueSize = Integer.parseInt(urlgroupDescriptor.getQueueSize());

        // Must come after the three fields are assigned, because validateSettingValue reads them
        // from this instance; called earlier, it would see zeros.
        validateSettingValue(tcgConfig.getMaxThreads(),tcgConfig.getExclusiveThreads());

        Vector<UrlgroupThreadControlMappingDescriptor> urlmapping = urlgroupDescriptor.getUrlgroupThreadControlMappingDescriptors();
        urlPatterns = new String[urlmapping.size()];

        for(int i = 0;i < urlPatterns.length; i++) {
            urlPatterns[i] = urlmapping.elementAt(i).getUrlPattern();
        }

        StatsMonitorDescriptor smd = urlgroupDescriptor.getStatsMonitorDescriptor();
        if(smd == null) {
            //もし起きた場合はパースの問題
            throw new IllegalStateException("An invalid StatsMonitorDescriptor is null.");
        }

        WaitingRequestCountDescriptor wrcd = smd.getWaitingRequestCountDescriptor();

        if(wrcd == null) {
            //もし起きた場合はパースの問題
            throw new IllegalStateException("An invalid WaitingRequestCountDescriptor is null.");
        }

        // Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
        // including null, disables the monitor without an error.
        waitingRequestCountMonitorEnabled = Boolean.parseBoolean(wrcd.getEnabled());
        waitingRequestCountMonitorHighThreshold = Integer.parseInt(wrcd.getHighThreshold());
        waitingRequestCountMonitorLowThreshold = Integer.parseInt(wrcd.getLowThreshold());

        // validate
        validateWaitingRequestCountThreshHold(waitingRequestCountMonitorLowThreshold,waitingRequestCountMonitorHighThreshold);

    }

    /**
     * The empty case is caught first with its own message, so the second test in effect enforces
     * only the 64-character upper bound. Example: "group_1-A" passes, "group.1" fails on '.', and
     * any character above code 255 fails before the BitSet lookup.
     */
    private void validateName(String name) {

        int length = name.length();

        if(length == 0) {
            //空文字列は不正
            throw new IllegalStateException("The URLgroup thread control rule name is blank string.");
        }

        if(!(1 <= length && length <= 64)) {
            //64文字を超えた
            throw new IllegalStateException("The URLgroup thread control rule name exceeds 64 characters.");
        }

        for (int i=0; i < length; i++) {

            int checkCharNo = name.charAt(i);

            if(checkCharNo > 255) {
                //文字コードが255を超えるので不正
                throw new IllegalStateException("The URLgroup thread control rule name is illegal character string.");
            }

            if(!ruleNameCharecters.get(checkCharNo)) {
                //ruleNameCharectersに含まれるcharecter以外があったので不正
                throw new IllegalStateException("The URLgroup thread control rule name is illegal character string.");
            }
        }

    }

    /**
     * When the web application's max equals its exclusive threads, there are no shared threads and
     * the sum must stay strictly below the exclusive count; otherwise the sum may equal it.
     * Example: max 10 and exclusive 10 with groups of 6 and 4 sum to 10 and are rejected. Max 10
     * and exclusive 8 with 6 and 2 sum to 8 and pass, while 6 and 3 fail.
     */
    private static void validateTotalExclusiveThreads(int webApMaxThreads,int webApExclusiveThreads,Vector<UrlgroupThreadControlDescriptor> udVector) {

        int totalExclusiveThreads = 0;

        for(UrlgroupThreadControlDescriptor ud:udVector) {
            totalExclusiveThreads += Integer.parseInt(ud.getExclusiveThreads());
        }

        if(webApMaxThreads == webApExclusiveThreads) {

            if(webApExclusiveThreads <= totalExclusiveThreads) { // == で直接エラーに

                //exclusive threadが全部食いつぶされ、共有分スレッドへの影響が出る
                throw new IllegalStateException("The Sum total of URLgroup thread control exclusive threads  is illegal.");

            }
        } else {

            if(webApExclusiveThreads < totalExclusiveThreads) { // < でエラーに

                //exclusive threadがmaxを超えている
                //全部なくなる場合は許容( < で比較 )
                throw new IllegalStateException("The Sum total of URLgroup thread control exclusive threads  is illegal.");

            } 
        }
    }

    /**
     * A group's max must lie between 1 and the web application's max. Its exclusive threads must
     * lie between 0 and the smaller of its own max and the web application's exclusive threads.
     * Example: with web application max 10 and exclusive 4, a group with max 10 and exclusive 5
     * fails the exclusive check.
     */
    private void validateSettingValue(int webApMaxThreads,int webApExclusiveThreads ) {

        if(!(MIN_MAX_THREADS <= maxThreads && maxThreads <= webApMaxThreads)) {
            //maxの範囲が不正 
            // <= の比較でwebApMaxThreadsと同値を許容
            throw new IllegalStateException("The URLgroup thread control max threads is illegal.");
        }

        if(!(MIN_EXCLUSIVE_THREADS <= exlusiveThreads && exlusiveThreads <= maxThreads 
                && exlusiveThreads <= webApExclusiveThreads)) {
            //exclusiveがwebAPのexclusiveよりも大きい数字は不正
            throw new IllegalStateException("The URLgroup thread control exlusive threads is illegal.");
        }

        if(!(MIN_QUEUE_SIZE <= queueSize && queueSize <= MAX_QUEUE_SIZE)) {
            //queueSizeの範囲が不正
            throw new IllegalStateException("The URLgroup thread control queue size is illegal.");
        }

    }

    /**
     * Low must lie in 0..99 and high in 1..100, and low may equal high. Example: low 50 with high
     * 50 passes; low 60 with high 40 fails the last check.
     */
    private void validateWaitingRequestCountThreshHold(int lowThreshold , int highThreshold) {

        if(!(MIN_LOW_THRESHOLD <= lowThreshold && lowThreshold <= MAX_LOW_THRESHOLD)) {
            //low threshold
            throw new IllegalStateException("The URLgroup thread control waiting count low thresh hold is illegal.");
        }

        if(!(MIN_HIGH_THRESHOLD <= highThreshold && highThreshold <= MAX_HIGH_THRESHOLD)) {
            //high threshold
            throw new IllegalStateException("The URLgroup thread control waiting count high thresh hold is illegal.");
        }

        if(lowThreshold > highThreshold) {
            throw new IllegalStateException("The URLgroup thread control waiting count high thresh hold < low thresh hold illegal.");
        }
    }


    public String getName() {
        return name;
    }

    public int getMaxThreads() {
        return maxThreads;
    }

    public int getExlusiveThreads() {
        return exlusiveThreads;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public String[] getUrlPatterns() {
        return urlPatterns;
    }

    public boolean isWaitingRequestCountMonitorEnabled() {
        return waitingRequestCountMonitorEnabled;
    }

    public int getWaitingRequestCountMonitorHighThreshold() {
        return waitingRequestCountMonitorHighThreshold;
    }

    public int getWaitingRequestCountMonitorLowThreshold() {
        return waitingRequestCountMonitorLowThreshold;
    }
}
