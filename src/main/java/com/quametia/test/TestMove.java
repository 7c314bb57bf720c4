/*
 * Moves one fixed file into a work directory, passing the overwrite flag, and prints any failure.
 */
package com.quametia.test;

import com.quametia.io.FileUtil;

public class TestMove {
    public TestMove() {
    }

  public static void main(String[] args) {
      try {
          FileUtil.moveFileToDir("Y:\\DualPhone\\Test\\20060321_XYZ01_02.GPR_LS", "Y:\\DualPhone\\Test\\Work", FileUtil.FC_OVERWRITE);
      } catch(Exception e){
          e.printStackTrace();
      }
  }


}
