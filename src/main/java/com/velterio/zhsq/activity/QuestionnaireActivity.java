package com.velterio.zhsq.activity;

/**
 * 调查问卷
 */
public class QuestionnaireActivity extends ExtrasActivity {
}
