package com.quametia.util;

/*
	      
		  Валидира ЕГН и извлича информация за лицето

          - година, месец и ден от раждането
          - пол
		  
		  
          Позиции 3 и 4 от ЕГНто показват месеца от раждането. 
          Ако са в интервала 1-12, го ражда през ХХ век. 
          Ако са в интервала 21- 32, го ражда през ХIХ век, 
          а ако са в интервала 41-52, го ражда през ХХI век. 	
	  		  
 	      Позиция 9 е четна цифра за мъжа и нечетна за жената. 
		  
		  Позиции 1 и 2 показват последните две цифри на годината от раждането,
		  позиции 5 и 6 показват деня от раждането.
		  
          Позиция 10 е контролна цифра и се образува така:
          - първите девет цифри се умножават съответно по 2, 4, 8, 5, 10, 9, 7, 3, 6; 
          - произведенията се събират; 
          - сборът се дели на 11; 
          - остатъкът е контролната цифра, а ако е 10, контролната цифра е 0. 
		  */

public class EGN
{
	
	/**
	 * Checks length, digits, month code, day and check digit, in that order. The first failure
	 * throws. The returned month is already reduced to 1-12.
	 */
	public static EGNData extract(String egn) throws EGNException
    {
		int day, month, year = 0, pos, check, sum = 0;
        boolean male = true;
        
		if  (egn.length() != 10) 
			throw new EGNException("Въведеният ЕГН е с дължина различна от 10 символа!");
        
		for (int i = 0; i < egn.length(); i++)
			if (!Character.isDigit(egn.charAt(i)))
				throw new EGNException("Не всички въведени символи са цифри!");

        month = Integer.parseInt(egn.substring(2,4));
        day = Integer.parseInt(egn.substring(4,6));

        /*
		  Позиции 3 и 4 от ЕГНто показват месеца от раждането. 
		  Ако са в интервала 1-12, го ражда през ХХ век. Ако са в интервала 21- 32, го ражда през ХIХ век, 
		  а ако са в интервала 41-52, го ражда през ХХI век
        */
		if ( (month < 1 || month > 12) && (month < 21 || month > 32) && (month < 41 || month > 52) )
		  throw new EGNException("Некоректен месец! Позиции 3 и 4"); 


		// For example, month code 45 with "05" in positions 1-2 gives year 2005 and month 5.
		if (month >= 1 && month <= 12)
			year = Integer.parseInt("19" + egn.substring(0,2));
		else if  (month >= 21 && month <= 32)
			{ year = Integer.parseInt("18" + egn.substring(0,2));    month -= 20; }
		else if  (month >= 41 && month <= 52)
			{ year = Integer.parseInt("20" + egn.substring(0,2));    month -= 40; }
			 
	  	// The day is checked against the real month length, leap years included, only after the
	  	// century offset has been removed.
	  	if (day < 1 || day > DateTools.checkDays(month, year))
            throw new EGNException("Некоректен ден! Позиции 5 и 6");

		// Образуване на контролна цифра

		int[] w = {2,4,8,5,10,9,7,3,6};

		// Only the first nine digits are weighted. The tenth is the check digit it must match.
		for (int i=0; i < 9; i++)
		{
			pos = Integer.parseInt(egn.substring(i,i+1));
			sum += pos*w[i];
		}
		
		// For example, a sum of 123 gives 123 % 11 = 2, so the check digit must be 2.
		check = sum % 11;
		if (check == 10)	check = 0;

		if (check != Integer.parseInt(egn.substring(9,10)))
			throw new EGNException("Грешна контролна цифра на въведеното ЕГН. Позиция 10.");

        
		if (Integer.parseInt(egn.substring(8,9)) % 2 == 1)
	 	    male = false;

        // Вярно е ЕГНто

        return(new EGNData(day, month, year, male));
	} 
	
}
