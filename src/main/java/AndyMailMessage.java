import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class AndyMailMessage implements Serializable
{
String returnPath;
String fromName;
String fromEmail;
String mainBody;
String toName;
String ccNames;
String subjectTitle;
String mainBodyLines;
boolean isSpam;
boolean markedSafe;
AndyMailAccount workingAccount;
String newLowerSource;
StringTokenizer[] st=new StringTokenizer[3];
String reasonFound;
AndyMailScanner parentFrame;
float spamScore;

public AndyMailMessage(AndyMailScanner parent,AndyMailAccount account,String path,String name,String email,String to,String cc,String subject,String body,String bodyLines,boolean spam,boolean safe)
{
parentFrame=parent;
returnPath=path;
fromName=name;
fromEmail=email;
mainBody=body;
mainBodyLines=bodyLines;
toName=to;
ccNames=cc;
subjectTitle=subject;
isSpam=spam;
markedSafe=safe;
workingAccount=account;
newLowerSource="";
reasonFound="";
}

/**
 * Marks the message safe if any line of Text Files/white.txt occurs in the lowercased body. The
 * path is relative to the working directory. A read error only shows a dialog and leaves
 * markedSafe unchanged.
 */
public void isMessageSafe()
{
String inString="";
String location="Text Files"+File.separator+"white.txt";
String lowerSource=mainBody.toLowerCase();

   try
   {
   FileReader fr=new FileReader(location);
   BufferedReader in=new BufferedReader(fr);
   boolean endText=false;

      do
      {//beginning of loop to read text file line by line
      inString=in.readLine();
         if(inString==null)//if the end of text has been reached
         {
         endText=true;
         }
         else//if there is input
         {
         inString=inString.toLowerCase();

         // The length check is needed because indexOf("") returns 0, so a blank line would match
         // every message. Lines holding a single space are skipped as well.
         if(lowerSource.indexOf(inString)!=-1&&inString.length()>0&&!inString.equalsIgnoreCase(" "))
         {
         // Nothing in this class sets markedSafe back to false, so one matching line is enough.
         markedSafe=true;
         reasonFound="Found white word";
         }
         }//end if there is input
      }while(endText!=true);//end of loop to read text file line by line
   in.close();
   }//end of try 'reads text file line by line'
   catch(IOException ioe)
   {
   JOptionPane.showMessageDialog(null,"The following error has occured:\n"+ioe,"IO Error",JOptionPane.WARNING_MESSAGE);
   }
}

/**
 * Sets isSpam and reasonFound from sender rules, the account's switches, keyword heuristics, a
 * word list file and the two word tables. markedSafe wins over all of them.
 */
public void isMessageSpam(AndyMailTable goodHash,AndyMailTable badHash)
{
long goodScore=0;
long badScore=0;

   // This is also true when there is no '@' (both return -1), but then the domain tests below
   // cannot match. An address with two '@' skips them.
   if(fromEmail.indexOf("@")==fromEmail.lastIndexOf("@"))
   {

      if(fromEmail.indexOf("@vendor.example")!=-1)
      {
      markedSafe=true;
      reasonFound="Mail from vendor.example";
      }

      // Later matches overwrite reasonFound, so the most specific sender text is the one kept.
      if(fromEmail.indexOf("support@vendor.example")!=-1)
      {
      markedSafe=true;
      reasonFound="Support from vendor.example";
      }

      if(fromEmail.indexOf("register@vendor.example")!=-1)
      {
      markedSafe=true;
      reasonFound="IMPORTANT REGISTRATION INFORMATION";
      }

      if(fromEmail.indexOf("@regsoft.com")!=-1)
      {
      markedSafe=true;
      reasonFound="IMPORTANT REGISTRATION INFORMATION";
      }
   }

   // With delAll set, every message not marked safe is spam and no other test runs.
   if(workingAccount.delAll==true&&markedSafe==false)//all messages should be considered 'spam'
   {
   isSpam=true;
   }

   if(workingAccount.delAll==false&&markedSafe==false)//some messages may not be considered 'spam'
   {

if(isSpam==false&&workingAccount.andyBay==true)
{
//check for bad email address (when the first part does not have a vowel, its probably junk)
String emailBeforeAt="";
int heavyCount=0;
int lightCount=0;
int spamTraitScore=0;
boolean badEmail=true;

   // With no '@' the local part stays empty, has no vowel, and so counts as a bad address.
   if(fromEmail.indexOf("@")!=-1)//get first part of email
   {
   emailBeforeAt=fromEmail.substring(0,fromEmail.indexOf("@"));
   }//end get first part of email

emailBeforeAt=emailBeforeAt.toLowerCase();

String[] vowels={"a","e","i","o","u"};

   for(int i=0;i<vowels.length;i++)
   {

      if(emailBeforeAt.indexOf(vowels[i])>-1)
      {
      badEmail=false;
      }
   }
//end first part of email test

String lowerSubject="";
String lowerSource="";
newLowerSource="";
String withoutHeader="";

String[] heavySpamWord={"drugs"
                       ,"genital"
                       ,"penis"
                       ,"debt"
                       ,"credit"
                       ,"perscri"
                       ,"prescri"
                       ,"pharmacy"
                       ,"porn"
                       ,"hardcore"
                       ,"slut"
                       ,"xxx"
                       ,"x-rated"
                       ,"x rated"
                       ,"orgasm"
                       ,"inches"
                       ,"cock"
                       ,"erection"
                       ,"slut"
                       ,"pills"
                       ,"viagra"
                       ,"medication"
                       ,"meds"
                       ,"esteem"
                       ,"manhood"
                       ,"health"
                       ,"supply"
                       ,"naked"
                       ,"webcam"
                       ,"web-cam"
                       ,"lesbian"
                       ,"jthnmbkldfs"};

String[] lightSpamWord={"money"
                       ,"cash"
                       ,"weight"
                       ,"fat"
                       ,"women"
                       ,"girls"
                       ,"betting"
                       ,"odds"
                       ,"gambling"
                       ,"casino"
                       ,"teen"
                       ,"attract"
                       ,"100%"
                       ,"advert"
                       ,"gift"
                       ,"herbal"
                       ,"#ff0000"
                       ,"mortgage"
                       ,"inches"
                       ,"enlarge"
                       ,"thick"
                       ,"finance"
                       ,"loan"
                       ,"supply"
                       ,"jthnmbkldfs"};


lowerSource=mainBody.toLowerCase();
lowerSubject=subjectTitle.toLowerCase();
// '|' and accented i are mapped to 'i' so look-alike spellings still hit the word lists.
lowerSource=lowerSource.replace('|','i');
lowerSource=lowerSource.replace('\u00ed','i');

String testSub="";
String testSubEnd="";
int posBrac=0;

   // Each pass turns one "()" into "o" ("m()ney" becomes "money"), so the loop ends. Every '('
   // before that pair also becomes 'o'.
   while(lowerSource.indexOf("()")!=-1)
   {
   posBrac=lowerSource.indexOf("()");
   testSub=lowerSource.substring(0,posBrac+1);
   testSubEnd=lowerSource.substring(posBrac+2);
   testSub=testSub.replace('(','o');

   lowerSource=testSub+testSubEnd;
   }//end of while

   if(lowerSource.indexOf("content-type:")!=-1)
   {
   // Holds the text from the first "content-type:" to the end. It stays empty when that is absent,
   // so the login test further down cannot fire.
   withoutHeader=lowerSource.substring(lowerSource.indexOf("content-type:"));
   }

reasonFound="";
newLowerSource=removeHTMLTags(lowerSource);
String lowLog=workingAccount.accLogin.toLowerCase();

boolean oddWebAdd=false;
boolean toEmailNotRight=false;
boolean gifThere=false;
boolean recieveThere=false;
boolean bizThere=false;
boolean removeThere=false;
boolean affiliateThere=false;
int pos=0;

   if(isSpam==false&&lowerSource.indexOf("http://")!=-1)
   {
   pos=lowerSource.indexOf("http://")+7;//length of 'http://'

      if(lowerSource.startsWith("2",pos))
      {
      isSpam=true;
      }
   }

   if(lowerSource.indexOf("biz")!=-1)
   {
   bizThere=true;
   }

   if(lowerSource.indexOf("remove")!=-1)
   {
   removeThere=true;
   }

   if(lowerSource.indexOf("affiliate")!=-1)
   {
   affiliateThere=true;
   }

   if(lowerSource.indexOf("recieve")!=-1)
   {
   recieveThere=true;
   }

   if(lowerSource.indexOf(".gif")!=-1)
   {
   gifThere=true;
   }

   // The test is case-sensitive and needs the account address to appear in the To field.
   if(toName.indexOf(workingAccount.accEmail)==-1)
   {
   toEmailNotRight=true;
   }

   for(int i=0;i<heavySpamWord.length;i++)
   {//beginning of test for specific spam words

      // Both the raw text and the tag-stripped text are searched, so words split by tags are still
      // caught.
      if(lowerSource.indexOf(heavySpamWord[i])!=-1||newLowerSource.indexOf(heavySpamWord[i])!=-1)
      {
      heavyCount++;

         if(toEmailNotRight==true)
         {
         isSpam=true;
         }

         if(oddWebAdd==true)
         {
         isSpam=true;
         }
      }//end if statement

      // A single heavy word in the subject is enough for spam.
      if(lowerSubject.indexOf(heavySpamWord[i])!=-1)
      {
      isSpam=true;
      }
   }//end of test for specific spam words

   for(int i=0;i<lightSpamWord.length;i++)
   {//beginning of test for specific spam words

      if(lowerSource.indexOf(lightSpamWord[i])!=-1||newLowerSource.indexOf(lightSpamWord[i])!=-1)
      {
      lightCount++;

         // Light words need more than two hits before they count against a wrongly addressed
         // message.
         if(toEmailNotRight==true&&lightCount>2)
         {
         isSpam=true;
         }

         if(oddWebAdd==true&&lightCount>2)
         {
         isSpam=true;
         }
      }//end if statement

      // A single light word in the subject is enough for spam.
      if(lowerSubject.indexOf(lightSpamWord[i])!=-1)
      {
      isSpam=true;
      }
   }//end of test for specific spam words

   if(isSpam==false&&bizThere==true&&heavyCount>0)
   {
   isSpam=true;
   }

   if(isSpam==false&&removeThere==true&&heavyCount>1)
   {
   isSpam=true;
   }

   if(isSpam==false&&affiliateThere==true&&heavyCount>0)
   {
   isSpam=true;
   }

   if(isSpam==false&&recieveThere==true&&heavyCount>0)
   {
   isSpam=true;
   }

   if(isSpam==false&&gifThere==true&&heavyCount>0)
   {
   isSpam=true;
   }

   if(isSpam==false&&gifThere==true&&lightCount>2&&heavyCount>0)
   {
   isSpam=true;
   }

   if(isSpam==false&&bizThere==true&&lightCount>2)
   {
   isSpam=true;
   }

   if(isSpam==false&&affiliateThere==true&&lightCount>2)
   {
   isSpam=true;
   }

   if(isSpam==false&&recieveThere==true&&lightCount>2)
   {
   isSpam=true;
   }

   if(isSpam==false&&badEmail==true)
   {

      if(heavyCount>0)
      {
      isSpam=true;
      }

   }

   if(isSpam==false&&badEmail==true)
   {

      if(lightCount>2)
      {
      isSpam=true;
      }

   }

   if(isSpam==false&&badEmail==true&&gifThere==true)
   {
   isSpam=true;
   }

   if(isSpam==false&&badEmail==true&&bizThere==true)
   {
   isSpam=true;
   }

   if(isSpam==false&&badEmail==true&&removeThere==true)
   {
   isSpam=true;
   }

   if(isSpam==false&&badEmail==true&&recieveThere==true)
   {
   isSpam=true;
   }

   if(isSpam==false&&badEmail==true&&affiliateThere==true)
   {
   isSpam=true;
   }

   if(isSpam==false&&badEmail==true&&ccNames.length()>6)
   {
   isSpam=true;
   }

   if(isSpam==false&&heavyCount>0&&ccNames.length()>6)
   {
   isSpam=true;
   }

   if(isSpam==false&&lightCount>2&&ccNames.length()>6)
   {
   isSpam=true;
   }

   if(isSpam==false&&heavyCount>3)
   {
   isSpam=true;
   }

   if(isSpam==false&&heavyCount>0&&lightCount>2)
   {
   isSpam=true;
   }

   if(isSpam==false&&badEmail==true&&toEmailNotRight==true)
   {
   isSpam=true;
   }

   if(isSpam==false)
   {//beginning of if all other anti spam tests have not made message spam
   String workEmail=workingAccount.accEmail.toLowerCase();

      // Spam when the login name appears after the header but the account address does not.
      if(withoutHeader.indexOf(lowLog)!=-1&&withoutHeader.indexOf(workEmail)==-1)
      {
      isSpam=true;
      }

   }//end of if all other anti spam tests have not made message spam



   if(isSpam==false)
   {//beginning of if all other anti spam tests have not made message spam
                                                                //use login name without password as possible spam feature
      if(lowerSubject.indexOf(lowLog)!=-1)
      {
      isSpam=true;
      }
   }//end of if all other anti spam tests have not made message spam

   if(isSpam==true)
   {
   reasonFound="Found likely junk feature";
   }

}//end of if user wants to check for bad email address

if(isSpam==false&&workingAccount.useBuilt==true)
{
}//end of test agains user built list...


if(isSpam==false&&workingAccount.useFil==true)
{//beginning of test agains filtered word list...
String inString="";
String location="Text Files"+File.separator+"filtered.txt";
String lowerSource=mainBody.toLowerCase();

   try
   {
   FileReader fr=new FileReader(location);
   BufferedReader in=new BufferedReader(fr);
   boolean endText=false;

      do
      {//beginning of loop to read text file line by line
      inString=in.readLine();
         if(inString==null)//if the end of text has been reached
         {
         endText=true;
         }
         else//if there is input
         {
         inString=inString.toLowerCase();
            if(lowerSource.indexOf(inString)!=-1&&inString.length()>0&&!inString.equalsIgnoreCase(" "))
            {
            isSpam=true;
            reasonFound="Found black word";
            }
         }//end if there is input
      }while(endText!=true);//end of loop to read text file line by line
   in.close();
   }//end of try 'reads text file line by line'
   catch(IOException ioe)
   {
   JOptionPane.showMessageDialog(null,"The following error has occured:\n"+ioe,"IO Error",JOptionPane.WARNING_MESSAGE);
   }
}//end of test agains filtered word list...


// Averages per-token weights from the good and bad tables and compares the average with the user's
// percentage.
if(isSpam==false&&workingAccount.useBayes==true)
{//beginning of word probability test
boolean ignoreToken=false;
int goodCount=0;
int badCount=0;
int goodOnlyCount=0;
int badOnlyCount=0;
spamScore=0;
float probability=0;
int adjustCount=0;

int testMain=parentFrame.mainWindow.settings.returnad17x6();
int testBad=(int)badHash.returnCode();
int testGood=(int)goodHash.returnCode();

   // The scan only runs when both tables return the same code as returnad17x6.
   if(testMain==testBad&&testMain==testGood)//if both word tables match the expected code
   {//begin if word tables match
String[] ignoreWords={"1.0Content-Type","boundary","Return-Path","Recieved","Received","0000Recieved","0000Received","from","Message-ID","0000Message-ID","Date","Reply-To","To","Subject","Mime-Version","Content-Type","Content-Transfer-Encoding","X-Mailer-Version","X-Mailer","by","with"
                     ,"smtp"
                     ,"id"
                     ,"for"
                     ,"multipart"
                     ,"alternative"
                     ,"priority"
                     ,"microsoft"
                     ,"outlook"
                     ,"express"
                     ,"produced"
                     ,"mimeOLE"
                     ,"content"
                     ,"type"
                     ,"text"
                     ,"plain"
                     ,"html"
                     ,"charset"
                     ,"iso"
                     ,"sun"
                     ,"mon"
                     ,"tue"
                     ,"wed"
                     ,"thu"
                     ,"fri"
                     ,"sat"
                     ,"jan"
                     ,"feb"
                     ,"mar"
                     ,"apr"
                     ,"may"
                     ,"jun"
                     ,"jul"
                     ,"aug"
                     ,"sep"
                     ,"oct"
                     ,"nov"
                     ,"dec"
                     ,"is"
                     ,"a"
                     ,"multipart"
                     ,"message"
                     ,"in"
                     ,"mime"
                     ,"format"
                     ,"doctype"
                     ,"quoted-printable"
                     ,"public"
                     ,"w3c"
                     ,"dtd"
                     ,"transitional"
                     ,"aol"
                     ,"eudora"
                     ,"windows"
                     ,"i"
                     ,"a"
                     ,"r"
                     ,"u"
                     };


// Three splits of the body (raw, without tags, without punctuation) are read in turn, so one word
// can be scored up to three times.
st[0]=new StringTokenizer(mainBody," ,<>/?;:#~[]{}+=*&^%\"!");

String noTags=removeHTMLTags(mainBody);
st[1]=new StringTokenizer(noTags," ,<>/?;:#~[]{}+=*&^%\"!");

// '@' becomes a space so addresses split into local part and domain. removeCrap then joins
// fragments around punctuation.
String noCrap=noTags.replace('@',' ');

noCrap=removeCrap(noCrap);
st[2]=new StringTokenizer(noCrap," ");

   for(int firstTry=0;firstTry<3;firstTry++)
   {//beginning of try three different ways to read

   while(st[firstTry].hasMoreTokens())
   {//beginning of while loop to search all words...
// Scores are reset for each token, so only that token's table counts are used.
goodScore=0;
badScore=0;
String token=st[firstTry].nextToken();

      for(int ignLoop=0;ignLoop<ignoreWords.length;ignLoop++)
      {//beginning of ignore listed words

         if(token.equalsIgnoreCase(ignoreWords[ignLoop]))
         {
         ignoreToken=true;
         }

      }//end of ignore listed words

      // Skips the tokens "00" to "08".
      for(int ignLoop=0;ignLoop<9;ignLoop++)
      {//beginning of ignore numbers 00 to 08
      String testNumber="0"+ignLoop;

         if(token.equalsIgnoreCase(testNumber))
         {
         ignoreToken=true;
         }

      }//end of ignore numbers 00 to 08

      for(int ignLoop=0;ignLoop<100;ignLoop++)
      {//beginning of ignore numbers 0 to 99
      String testNumber=""+ignLoop;

         if(token.equalsIgnoreCase(testNumber))
         {
         ignoreToken=true;
         }

      }//end of ignore numbers 0 to 99

      // Skips 1980 to 2039; the upper bound is excluded.
      for(int ignLoop=1980;ignLoop<2040;ignLoop++)
      {//beginning of ignore years
      String testNumber=""+ignLoop;

         if(token.equalsIgnoreCase(testNumber))
         {
         ignoreToken=true;
         }

      }//end of ignore years

      if(badHash.containsKey(token)&&ignoreToken==false)
      {
      // The tables must hold Integer values or this cast throws ClassCastException.
      Integer tokenVal=(Integer)badHash.get(token);
      badScore=tokenVal.intValue();
      }

      if(goodHash.containsKey(token)&&ignoreToken==false)
      {
      Integer tokenVal=(Integer)goodHash.get(token);
      goodScore=tokenVal.intValue();
      }

   // Tokens found in neither table leave both scores 0 and add nothing.
   if(badScore==0||goodScore==0)//if word is found in at most one hash
   {
      if(badScore>goodScore)
      {//beginning of if word is found more in spam

      int loop=0;
      badOnlyCount++;

         while(loop<3)
         {
         // A bad-only token adds 0.9 three times and counts three adjustments, so it averages 0.9.
         // A good-only token averages 0.01.
         spamScore=spamScore+.9f;
         adjustCount++;
         loop++;
         }
      }//end of if word is found more in spam

   if(goodScore>badScore)
   {//beginning of if word is found more in good mail
   int loop=0;
   goodOnlyCount++;

      while(loop<3)
      {
      spamScore=spamScore+.01f;
      adjustCount++;
      loop++;
      }
   }//end of if word is found more in good mail
   }
   else//if word found in both hashes
   {
      if(badScore>goodScore)
      {//beginning of if word is found more in spam
      badCount++;
      long total=badScore+goodScore;
      // Example: bad 9, good 1 gives 1 - 1/10 = 0.9, which is above .80 and is added.
      probability=1-((float)goodScore/(float)total);

         if(probability>.80)//if word is more likely spam
         {
         spamScore=spamScore+probability;
         adjustCount++;
         }
      }//end of if word is found more in spam

   if(goodScore>badScore)
   {//beginning of if word is found more in good mail
   goodCount++;
   long total=badScore+goodScore;
   // Example: bad 1, good 9 gives 0.1, which is below .20 and is added.
   probability=((float)badScore/(float)total);

      if(probability<.20)//if word is more likely good mail
      {
      spamScore=spamScore+probability;
      adjustCount++;
      }
   }//end of if word is found more in good mail
   }//end of if word found in both hashes



   // The flag is cleared per token so an ignored word does not mute the tokens after it.
   ignoreToken=false;
   }//end of while loop to search all words...
   }//end of try three different ways to read

   // Prevents division by zero when no token was weighted; spamScore then stays 0.
   if(adjustCount==0)
   {
   adjustCount=1;
   }

// Example: one bad-only and one good-only token give (2.7 + 0.03) / 6 = 0.455.
spamScore=spamScore/adjustCount;

reasonFound=MD4.s17+(spamScore*100)+MD4.s16;

   try
   {

      if(reasonFound.indexOf(".")!=-1)
      {
      // Keeps one digit after the first '.'. If '.' is the last character the substring throws,
      // and the text is kept as it was.
      reasonFound=reasonFound.substring(0,(reasonFound.indexOf(".")+2));
      }

   }
   catch(StringIndexOutOfBoundsException e)
   {
   }

reasonFound=reasonFound+"%";

// probPercent is a percentage, so 90 gives 0.9. A score equal to the threshold is not spam.
float threshold=parentFrame.mainWindow.settings.probPercent/100f;

      if(spamScore>threshold)
      {//beginning of if is spam
      isSpam=true;
      }
   }//end if word tables match
   else
   {//beginning if word tables do not match
   // When the codes differ, scanning is disabled, the spam list is emptied and the frame is
   // hidden. isSpam stays false.
   JOptionPane.showMessageDialog(parentFrame,MD4.s18,"Error",JOptionPane.WARNING_MESSAGE);
   parentFrame.okToScan=false;
   parentFrame.spamListPanel.removeAll();
   parentFrame.setVisible(false);

   }//end if word tables do not match
}//end of word probability test

}//end of if user want's some checks of possible spam


}

 /**
  * Removes each span from the first '<' to the first '>' inclusive ("a<b>c" becomes "ac"). A '>'
  * before any '<' is dropped alone. Every pass shortens the text, so the loop ends.
  */
 public String removeHTMLTags(String inString)
{
String nohtmlSub="";
String nohtmlSubEnd="";

   while(inString.indexOf("<")!=-1&&inString.indexOf(">")!=-1)
   {

      if(inString.indexOf("<")<inString.indexOf(">"))
      {
      nohtmlSub=inString.substring(0,inString.indexOf("<"));
      nohtmlSubEnd=inString.substring((inString.indexOf(">")+1));
      inString=nohtmlSub+nohtmlSubEnd;
      }
      else
      {
      nohtmlSub=inString.substring(0,inString.indexOf(">"));
      nohtmlSubEnd=inString.substring((inString.indexOf(">")+1));
      inString=nohtmlSub+nohtmlSubEnd;
      }

   }
return inString;
}

 /**
  * Drops the listed punctuation and joins the pieces with no gap, so "don't" becomes "dont" and
  * "a.b" becomes "ab".
  */
 public String removeCrap(String inString)
{
String returnString="";
StringTokenizer st=new StringTokenizer(inString,".,<>/?;:'()#~[]{}+=*&^%\"!");
   while(st.hasMoreTokens())
   {
   String token=st.nextToken();
   returnString=returnString+token;
   }
return returnString;
}

}
