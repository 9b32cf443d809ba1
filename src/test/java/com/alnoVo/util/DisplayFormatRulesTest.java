package com.alnoVo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

/**
 * The rules behind update checks and the sizes, counts and dates the lists show.
 */
public class DisplayFormatRulesTest {
    private TimeZone mZone;

    @Before
    public void useUtc() {
        mZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(mZone);
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        assertEquals(-1, VersionComparator.compare("1.9", "1.10"));
        assertEquals(1, VersionComparator.compare("2.0.1", "2.0"));
        assertEquals(0, VersionComparator.compare("3.0", "3.0.0"));
        assertEquals(0, VersionComparator.compare("1.02", "1.2"));
        assertEquals(1, VersionComparator.compare("1.0", "1.0-beta"));
        // a missing installed version is older than any server version: the update is offered
        assertEquals(-1, VersionComparator.compare("", "1.0"));
        assertEquals(-1, VersionComparator.compare(null, "0.1"));
        assertEquals(0, VersionComparator.compare(null, ""));
    }

    @Test
    public void sizesUseBinaryUnitsWithOneDecimal() {
        assertEquals("512B", SizeFormatter.formatSize(512));
        assertEquals("1.5KB", SizeFormatter.formatSize(1536));
        assertEquals("1MB", SizeFormatter.format(1048576L));
        assertEquals("2.3GB", SizeFormatter.formatSize(2469606195L));
        assertEquals("0B", SizeFormatter.formatSize(-5));
    }

    @Test
    public void countsSwitchToWanAndYi() {
        assertEquals("9999", SizeFormatter.formatCount(9999, 1));
        assertEquals("1.2万", SizeFormatter.formatCount(12345, 1));
        assertEquals("3万", SizeFormatter.format(30000, 1));
        assertEquals("1.5亿", SizeFormatter.formatSize(150000000, 1));
        assertEquals("1.2万", StringUtils.formatCount(12345));
        assertEquals("5", StringUtils.formatCount(5));
        assertEquals("12/100", TextFormatter.formatRemain(12, 100));
    }

    @Test
    public void durationsAndPrices() {
        assertEquals("1天1小时", SizeFormatter.formatDuration(90061));
        assertEquals("1小时1分钟", SizeFormatter.formatDuration(3660));
        assertEquals("1分钟", SizeFormatter.formatDuration(20));
        assertEquals("850毫秒", SizeFormatter.formatTime(850));
        assertEquals("1.5秒", SizeFormatter.formatTime(1500));
        assertEquals("¥12.00", SizeFormatter.formatPayType(1, 1200));
        assertEquals("免费", SizeFormatter.formatPayType(1, 0));
        assertEquals("01:05", DateFormatter.formatSeconds(65));
        assertEquals("1:01:01", DateFormatter.formatSeconds(3661));
    }

    @Test
    public void serverSecondsAndLocalMillisGiveTheSameDate() {
        // 2024-05-01 12:30:00 UTC
        assertEquals("2024-05-01", DateFormatter.formatDate(1714566600L));
        assertEquals("2024-05-01", DateFormatter.format(1714566600000L));
        assertEquals("2024-05-01 12:30", DateFormatter.format(1714566600L, DateFormatter.DEFAULT_PATTERN));
        assertEquals("2024-05-01 12:30", DateFormatter.format(1714566600000L, DateFormatter.DEFAULT_FORMAT));
    }

    @Test
    public void phoneNumbersAreMaskedInTheMiddle() {
        assertEquals("138****5678", StringUtils.formatPhone("13812345678"));
        assertEquals("138****5678", StringUtils.maskPhoneNumber("13812345678"));
        assertEquals("123", StringUtils.formatPhone("123"));
        assertTrue(StringUtils.isEmpty(null));
    }
}
