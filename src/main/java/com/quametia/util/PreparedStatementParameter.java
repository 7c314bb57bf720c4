/*
 * Pairs a JDBC parameter index with a type code and a value, and binds a list of such pairs onto a
 * PreparedStatement. For each entry, the static binder reads the type code to pick setInt,
 * setDate, setString or setBigDecimal with the matching cast, and passes number as the parameter
 * index, which JDBC counts from 1.
 */
package com.quametia.util;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.util.ArrayList;

public class PreparedStatementParameter {

  public static final int VALUE_INT = 1;
  public static final int VALUE_DATE = 2;
  public static final int VALUE_STRING = 3;
  public static final int VALUE_BIG_DECIMAL = 4;

  private int number;
  private int type;
  private Object value;

  public PreparedStatementParameter(int number, int type, Object value) {
    this.number = number;
    this.type = type;
    this.value = value;
  }

  public int getNumber() {
    return number;
  }
  public void setNumber(int number) {
    this.number = number;
  }

  public void setType(int type) {
    this.type = type;
  }
  public int getType() {
    return type;
  }

  public void setValue(Object value) {
    this.value = value;
  }
  public Object getValue() {
    return value;
  }

  public static void setPreparedStatementParameters(
        PreparedStatement pst,
        ArrayList parameters) {
    for (int i = 0; i < parameters.size(); i++) {
      // Each entry is bound in its own try, so a wrong value class or a SQLException is printed
      // and binding moves on to the next entry; an unknown type code binds nothing.
      try {
        PreparedStatementParameter prmt = (PreparedStatementParameter)parameters.get(i);

        switch (prmt.getType()) {
          case VALUE_INT:
            pst.setInt(prmt.getNumber(), ((Integer)prmt.getValue()).intValue());
            break;
          case VALUE_DATE:
            pst.setDate(prmt.getNumber(), (Date)prmt.getValue());
            break;
          case VALUE_STRING:
            pst.setString(prmt.getNumber(), (String)prmt.getValue());
            break;
          case VALUE_BIG_DECIMAL:
            pst.setBigDecimal(prmt.getNumber(), (BigDecimal)prmt.getValue());
            break;
        }
      } catch(Exception e) {
          System.out.println(e);
      }
    }
  }
}
