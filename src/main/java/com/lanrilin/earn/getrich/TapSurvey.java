package com.lanrilin.earn.getrich;

/** The quick survey offer: the same as TakeSurvey. */
public class TapSurvey extends TakeSurvey {
}
