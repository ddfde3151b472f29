package com.tortenor.property.entities.request;

import java.io.Serializable;
import java.util.List;

public class QuestionnaireDetailRequestEntity implements Serializable {
}
